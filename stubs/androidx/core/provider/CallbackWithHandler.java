// Stand-in for AndroidX core CallbackWithHandler (androidx.core.provider.CallbackWithHandler): only the members this app calls.
package androidx.core.provider;

import android.graphics.Typeface;
import android.os.Handler;

/** Hands a font request's outcome to its callback on the callback's handler. */
public class CallbackWithHandler {
    public final Object callback;
    private final Handler handler;

    public CallbackWithHandler(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * A null typeface always fails with the fixed reason -3 here; the library passes on the
     * fetch's own reason.
     */
    public void onTypefaceResult(Typeface typeface) {
        FontsContractCompat.FontRequestCallback target = (FontsContractCompat.FontRequestCallback) callback;
        if (typeface != null) {
            handler.post(() -> target.onTypefaceRetrieved(typeface));
        } else {
            handler.post(() -> target.onTypefaceRequestFailed(-3));
        }
    }
}
