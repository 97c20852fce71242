// Stand-in for Material Components' CarouselLayoutManager (com.google.android.material.carousel.CarouselLayoutManager): a RecyclerView's items side by side in a scrolling row.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays the items out side by side in one row that scrolls sideways; {@code A0} is requestLayout. */
public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager() {
        // Items are laid out as a plain horizontal row, without the keyline sizing or masking of
        // Material's carousel.
        super(null, HORIZONTAL, false);
    }

    /** Same as requestLayout. */
    public void A0() {
        requestLayout();
    }
}
