/*
 * Zero-argument function that does nothing and returns Unit; the shared DEFAULT instance is what
 * YouTubePlayerView2 starts with as its UI provider.
 */
package app.lorlara.tasks;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PlaceholderUiProvider extends Lambda<Unit> implements Function0<Unit> {
    public static final PlaceholderUiProvider DEFAULT = new PlaceholderUiProvider(0);

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

    public PlaceholderUiProvider(int arity) {
        super(arity);
    }
}
