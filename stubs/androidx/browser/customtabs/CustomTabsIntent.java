// Stand-in for AndroidX browser CustomTabsIntent (androidx.browser.customtabs.CustomTabsIntent): only the members this app calls.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A browser intent for a Custom Tab: an ACTION_VIEW intent with the tab's extras, and the start
 * options. The callers read {@code intent} and {@code options} directly.
 */
public final class CustomTabsIntent {
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

    public final Object intent;
    public final Object options;

    CustomTabsIntent(Intent intent, Bundle options) {
        this.intent = intent;
        this.options = options;
    }

    /** Opens the URL in the browser with this intent. */
    public void launchUrl(Context context, Uri url) {
        Intent view = (Intent) intent;
        view.setData(url);
        // Adds NEW_TASK for a context that is not an activity, while AndroidX's launchUrl starts
        // the intent as it is.
        if (!(context instanceof android.app.Activity)) {
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(view, (Bundle) options);
    }

    /**
     * Builds a {@link CustomTabsIntent}. The callers put extras on {@code intent} (mIntent) and the
     * default color extras in {@code colorBundle} (mDefaultColorSchemeBundle).
     */
    public static final class Builder {
        public final Object intent = new Intent(Intent.ACTION_VIEW);
        public Bundle colorBundle;

        public Builder() {
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_SESSION, null);
            ((Intent) intent).putExtras(extras);
        }

        public CustomTabsIntent build() {
            Intent built = (Intent) intent;
            if (!built.hasExtra(EXTRA_SESSION)) {
                Bundle extras = new Bundle();
                extras.putBinder(EXTRA_SESSION, null);
                built.putExtras(extras);
            }
            if (colorBundle != null) {
                built.putExtras(colorBundle);
            }
            built.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            return new CustomTabsIntent(built, null);
        }
    }
}
