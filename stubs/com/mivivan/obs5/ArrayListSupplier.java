// Stands in for a lambda that R8 merged into the fork's package: the same ArrayList supplier as ListFactory.
package com.mivivan.obs5;

public class ArrayListSupplier extends ListFactory {
    public ArrayListSupplier(int kind) {
        super(kind);
    }
}
