// Stand-in for AndroidX appcompat ActionBar (androidx.appcompat.app.ActionBar): only the members this app calls.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * The activity's action bar. With a toolbar set through {@code setSupportActionBar} it drives the
 * platform action bar the toolbar became.
 */
public class ActionBar {
    private final Activity activity;
    private final Toolbar toolbar;
    private final android.app.ActionBar platform;

    ActionBar(Activity activity, Toolbar toolbar, android.app.ActionBar platform) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.platform = platform;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (platform != null) {
            platform.setDisplayHomeAsUpEnabled(showHomeAsUp);
        } else if (toolbar != null) {
            if (showHomeAsUp) {
                android.util.TypedValue value = new android.util.TypedValue();
                if (activity.getTheme().resolveAttribute(android.R.attr.homeAsUpIndicator, value, true) && value.resourceId != 0) {
                    toolbar.setNavigationIcon(value.resourceId);
                }
                toolbar.setNavigationOnClickListener(v -> activity.onNavigateUp());
            } else {
                toolbar.setNavigationIcon(null);
                toolbar.setNavigationOnClickListener(null);
            }
        }
    }

    /** Shows the action bar. */
    public void show() {
        if (platform != null) {
            platform.show();
        } else if (toolbar != null) {
            toolbar.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * With no platform action bar this does nothing, even when a toolbar is set; AppCompat's
     * toolbar-backed action bar applies the option to the toolbar.
     */
    public void setDisplayShowHomeEnabled(boolean showHome) {
        if (platform != null) {
            platform.setDisplayShowHomeEnabled(showHome);
        }
    }

    public void setTitle(CharSequence title) {
        if (platform != null) {
            platform.setTitle(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public CharSequence getTitle() {
        if (platform != null) {
            return platform.getTitle();
        }
        return toolbar != null ? toolbar.getTitle() : activity.getTitle();
    }
}
