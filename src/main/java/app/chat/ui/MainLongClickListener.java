/*
 * Handles long presses by kind. Kind 0 toggles lock mode: it hides or shows the top and bottom
 * panels, swaps the logo foreground and posts a toast event. Any other kind stops the overlay
 * timer and hides the overlay button. It returns true in every case, so the press is always
 * consumed and no click follows.
 */
package app.chat.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.R;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import events.ToastEvent;
import androidx.appcompat.content.res.AppCompatResources;

public final class MainLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainLongClickListener(@NonNull MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            default: {
                MainActivity activity = this.activity;
                Timer overlayTimer = activity.overlayTimer;
                // With no overlay timer, the button is left as it is.
                if (overlayTimer != null) {
                    overlayTimer.cancel();
                    activity.overlayButton.setVisibility(View.GONE);
                }
                break;
            }
            case 0: {
                MainActivity activity = this.activity;
                // With APP_LOCK_MODE off, the press does nothing, though it is still consumed.
                if (activity.prefs.getBoolean("APP_LOCK_MODE", false)) {
                    // While the panels are showing, hiding them sets the lock icon and posts the
                    // lock_disabled string; the other branch reverses each step and posts
                    // lock_enabled.
                    if (activity.panelsShown) {
                        LinearLayout topPanel = activity.findViewById(R.id.layout_top_panel);
                        LinearLayout bottomPanel = activity.findViewById(R.id.layout_bottom_panel);
                        topPanel.setVisibility(View.GONE);
                        bottomPanel.setVisibility(View.GONE);
                        activity.logoImage.setForeground(AppCompatResources.getDrawable(activity, R.drawable.ic_lock_fg));
                        // panelsShown false is the locked state; it also gates the nortedor in
                        // MainClickListener.
                        activity.panelsShown = false;
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.lock_disabled), -1));
                    } else {
                        LinearLayout topPanel = activity.findViewById(R.id.layout_top_panel);
                        LinearLayout bottomPanel = activity.findViewById(R.id.layout_bottom_panel);
                        topPanel.setVisibility(View.VISIBLE);
                        bottomPanel.setVisibility(View.VISIBLE);
                        activity.logoImage.setForeground(AppCompatResources.getDrawable(activity, R.drawable.ic_unlock_fg));
                        activity.panelsShown = true;
                        EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.lock_enabled), -1));
                    }
                }
                break;
            }
        }
        return true;
    }
}
