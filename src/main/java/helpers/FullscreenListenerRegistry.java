/*
 * A no-argument Kotlin function. When invoked, it casts target to the web view's custom-view
 * callback, calls onCustomViewHidden and returns Unit.
 */
package helpers;

import android.webkit.WebChromeClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The "leave fullscreen" action handed to the player's fullscreen listeners (kind 1): it tells the
 * web view's custom-view callback that the fullscreen view is gone.
 */
public final class FullscreenListenerRegistry implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public FullscreenListenerRegistry(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        ((WebChromeClient.CustomViewCallback) target).onCustomViewHidden();
        // Unit is returned because Function0 must return a value.
        return Unit.INSTANCE;
    }
}
