/*
 * Tints the background of a voice row's edit or delete button while a finger is down and removes
 * the tint when it lifts. The listener returns false, so the view's click handling still runs.
 */
package app.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.mivivan.lorlara.R;

/**
 *
 * Tints a button of a voice row while it is pressed
 *
 */
public final class ColorFilterTouchListener implements View.OnTouchListener
{
    public final int mode;

    public final VoiceViewHolder holder;

    public ColorFilterTouchListener(VoiceViewHolder holder, int mode)
    {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Any mode, known or not, ends in the same handler.
        switch(mode) {
        default:
        case 0: {
                onMenuItemTouched(event, v);
            // Returning false leaves the event unconsumed, so VoiceViewHolder's onClick still
            // fires.
            return false;
        }

        case 1: {

                onMenuItemTouched(event, v);
            return false;
        }

        }
    }


    private void onMenuItemTouched(MotionEvent event, View v) {
        VoiceListAdapter adapter = holder.adapter;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Drawable background = v.getBackground();
                // The foreground color is blended with SCREEN, which lightens the background.
                background.setColorFilter(adapter.activity.getResources().getColor(R.color.foreground), PorterDuff.Mode.SCREEN);
                v.invalidate();
            }
            break;

            case MotionEvent.ACTION_UP: {
                Drawable background = v.getBackground();
                background.clearColorFilter();
                v.invalidate();
            }
            break;
        }
    }
}
