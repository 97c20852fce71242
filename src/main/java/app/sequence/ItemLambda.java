package app.sequence;

import defaults.DefaultHolder;

import functions.Function1;

import runtime.Intrinsics;
import runtime.LambdaBase;

public final class ItemLambda extends LambdaBase implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter("it", obj);
        return DefaultHolder.instance.get();
    }
    public ItemLambda(int arity) {
        super(arity);
    }
}
