/*
 * A one-argument function that rejects a null argument, ignores it otherwise, and returns whatever
 * DefaultHolder.instance currently yields.
 */
package app.sequence;

import defaults.DefaultHolder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemLambda extends Lambda implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        return DefaultHolder.instance.get();
    }
    public ItemLambda(int arity) {
        super(arity);
    }
}
