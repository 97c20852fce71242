/*
 * Drives the countdown widgets of an EventFragment, ticking once per second, and the action code
 * picks which panel is updated. Actions 0 and 1 count down seconds kept in fields on the fragment
 * (hype train and ad break). Actions 2, 3 and any other code show the remaining whole seconds in
 * the raid, prediction or poll progress bar. Only the ad break (1) and the raid (2) hide their
 * layout when time runs out.
 */
package app.chat.ui;

import android.os.CountDownTimer;
import android.view.View;

import app.util.CommonUtils;

public final class ProgressCountDownTimer extends CountDownTimer
{
    public final int action;
    public final EventFragment host;

    public ProgressCountDownTimer(EventFragment host, long j, int i) {
        super(j, 1000L);
        this.action = i;
        this.host = host;
    }

    /**
     * Fixed 90-second raid countdown; the other constructor takes the length in milliseconds and
     * the action.
     */
    public ProgressCountDownTimer(EventFragment host) {
        super(90000L, 1000L);
        this.action = 2;
        this.host = host;
    }

    @Override
    public final void onFinish() {
        switch (this.action) {
            case 0:
                break;
            case 1:
                this.host.adBreakLayout.setVisibility(View.GONE);
                break;
            case 2:
                this.host.raidLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.action) {
            case 0:
                EventFragment host = this.host;
                // Pre-decrement, so the first tick already shows one second less; for example, a
                // duration of 120 becomes 119 before it is formatted.
                host.hypeTrainTimeText.setText(CommonUtils.formatMinutesSeconds(--host.hypeTrainDuration));
                return;
            case 1:
                EventFragment host2 = this.host;
                // The field is decremented and written back first, so the progress bar and the
                // text below both show the new value.
                int progress = host2.adBreakLength - 1;
                host2.adBreakLength = progress;
                host2.adBreakProgress.setProgress(progress);
                final EventFragment host3 = this.host;
                host3.adBreakTimeText.setText(CommonUtils.formatMinutesSeconds(host3.adBreakLength));
                return;
            case 2:
                // Integer division drops the fraction, so 45,900 ms left gives progress 45.
                this.host.raidProgress.setProgress((int) (millisUntilFinished / 1000L));
                return;
            case 3:
                this.host.predictionProgress.setProgress((int) (millisUntilFinished / 1000L));
                return;
            default:
                this.host.pollProgress.setProgress((int) (millisUntilFinished / 1000L));
                return;
        }
    }
}
