// Stand-in for AndroidX core ResourcesCompat (androidx.core.content.res.ResourcesCompat): only the members this app calls.
package androidx.core.content.res;

import android.graphics.Typeface;

/** Resource helpers. */
public final class ResourcesCompat {
    private ResourcesCompat() {}

    /** Hears a font being loaded; {@code i} is the callers' name for the loaded-font step. */
    public abstract static class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public abstract void onFontRetrievalFailed(int reason);

        /** Reports the loaded font (callbackSuccessAsync's posted step). */
        public final void i(Typeface typeface) {
            // Runs on the caller's thread, while the library posts this to a handler.
            onFontRetrieved(typeface);
        }
    }
}
