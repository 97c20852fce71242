/*
 * Close buttons for the prediction panel (action 0) and the poll panel (other codes) of an
 * EventFragment: each stops that panel's countdown and hides its layout.
 */
package app.chat.ui;

import android.os.CountDownTimer;
import android.view.View;

public final class TimerCancelClickListener implements View.OnClickListener
{

    public final int action;
    public final EventFragment host;

    public TimerCancelClickListener(EventFragment host, int i) {
        this.action = i;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                CountDownTimer countDownTimer = this.host.predictionTimer;
                // The prediction timer may not have been started, so it is cancelled only when
                // present; the layout is hidden either way.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                this.host.predictionLayout.setVisibility(View.GONE);
                return;
            default:
                this.host.pollTimer.cancel();
                this.host.pollLayout.setVisibility(View.GONE);
                return;
        }
    }
}
