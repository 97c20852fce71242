// Stands in for a lambda that R8 merged into the fork's package: kind 1 makes a new ArrayList (for Collectors.toCollection).
package com.mivivan.obs5;

import java.util.ArrayList;
import java.util.function.Supplier;

public class ListFactory implements Supplier {
    public final int kind;

    public ListFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new ArrayList<>();
    }
}
