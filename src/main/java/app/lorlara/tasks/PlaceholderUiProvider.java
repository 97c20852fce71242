package app.lorlara.tasks;

import core.Unit;

import functions.Supplier;

import runtime.LambdaBase;

public final class PlaceholderUiProvider extends LambdaBase implements Supplier<Unit> {
    /**
     * Shared default whose invoke does nothing and returns Unit.
     */
    public static final PlaceholderUiProvider DEFAULT = new PlaceholderUiProvider(0);

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }

    public PlaceholderUiProvider(int arity) {
        super(arity);
    }
}
