/*
 * Gives an ImageView a pressed look: on touch down it adds a white overlay tint blended in screen
 * mode, and on release or cancel it removes the tint.
 */
package touch;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mivivan.lorlara.R;

/**
 * Lights a row's icon button while it is pressed: 1 an event's action icon, 2 a gifted sub's, 3 a
 * media request's replay button ({@code holder} is the row). The touch is not consumed, so the
 * click still reaches the button.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object holder;

    public ButtonTouchListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The listener must be set on an ImageView, or this cast throws.
        ImageView button = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                button.setColorFilter(view.getContext().getColor(R.color.white_overlay), PorterDuff.Mode.SCREEN);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel clears the tint too, so a press taken over by a scrolling parent does not
            // leave the button lit.
            case MotionEvent.ACTION_CANCEL:
                button.clearColorFilter();
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
