/*
 * Brightens a deck row's background while a finger is down and clears it on release. It does this
 * by putting a SCREEN color filter, built from the white_overlay color, on the background
 * drawable. The holder supplies the activity whose resources give that color. Index 0 is used for
 * the plain row and 1 for the switch row, and both branches apply the same highlight.
 */
package app.adapters;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

import com.mivivan.lorlara.R;

import androidx.appcompat.app.AppCompatActivity;

public final class HighlightTouchListener implements View.OnTouchListener {
    public final int index;
    public final NortedorButtonViewHolder holder;

    public HighlightTouchListener(NortedorButtonViewHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return switch (index) {
            case 0 -> {
                NortedorButtonViewHolder thisHolder = holder;
                // Only ACTION_DOWN and ACTION_UP change the drawable; moves and other actions
                // leave it as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN -> {
                        view.getBackground()
                                .setColorFilter(((AppCompatActivity) thisHolder.adapter.activityRef)
                                                .getResources().getColor(R.color.white_overlay),
                                        PorterDuff.Mode.SCREEN);
                        // Invalidating redraws the view so the filter shows at once.
                        view.invalidate();
                    }
                    case MotionEvent.ACTION_UP -> {
                        view.getBackground()
                                .clearColorFilter();
                        view.invalidate();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and its click listener fires after the release.
                yield false;
            }
            default -> {
                NortedorButtonViewHolder thisHolder = holder;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN -> {
                        view.getBackground()
                                .setColorFilter(((AppCompatActivity) thisHolder.adapter.activityRef)
                                                .getResources().getColor(R.color.white_overlay),
                                        PorterDuff.Mode.SCREEN);
                        view.invalidate();
                    }
                    case MotionEvent.ACTION_UP -> {
                        view.getBackground()
                                .clearColorFilter();
                        view.invalidate();
                    }
                }
                yield false;
            }
        };
    }
}
