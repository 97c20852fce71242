// Stands in for a lambda that R8 merged into the fork's package: kind 1 matches a tab whose id is the given one.
package com.mivivan.obs5.message;

import com.mivivan.lorlara.data.Tab;

import java.util.function.Predicate;

public class IdPredicate implements Predicate {
    public final int kind;
    public final long id;

    public IdPredicate(int kind, long id) {
        this.kind = kind;
        this.id = id;
    }

    @Override
    public boolean test(Object item) {
        return ((Tab) item).getId() == id;
    }
}
