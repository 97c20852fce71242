/*
 * A click listener whose onClick does nothing, whatever the view or kind; kind is stored only for
 * callers to read.
 */
package c3;

import android.view.View;

/**
 * The app's message action listeners, merged by R8 into one class picked by {@code kind}. Kinds 8
 * (the song-request player's messages) and 9 (the tab editor's) are the plain "OK" action: the
 * message closes itself when its action is tapped, so there is nothing more to do.
 */
public final class a_2 implements View.OnClickListener {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /**
     * Empty body: a tap has no effect beyond what the view itself does.
     */
    @Override
    public void onClick(View view) {
    }
}
