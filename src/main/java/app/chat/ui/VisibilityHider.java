/*
 * Hides one of EventFragment's event panels when run: step 0 hides the poll layout, step 1 the
 * hype train layout, and any other step the prediction layout. Because it is a Runnable, it can be
 * posted to the UI thread, where view changes must happen.
 */
package app.chat.ui;

import android.view.View;

public final class VisibilityHider implements Runnable {
    public final int step;
    public final EventFragment owner;

    public VisibilityHider(EventFragment owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void run() {
        EventFragment owner = this.owner;
        switch(step) {
            case 0:
                owner.pollLayout.setVisibility(View.GONE);
                break;
            case 1:
                owner.hypeTrainLayout.setVisibility(View.GONE);
                break;
            default:
                owner.predictionLayout.setVisibility(View.GONE);
        }

    }

}
