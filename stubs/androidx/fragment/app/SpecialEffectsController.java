// Stand-in for AndroidX fragment SpecialEffectsController (androidx.fragment.app.SpecialEffectsController): only the members this app calls.
package androidx.fragment.app;

import android.view.ViewGroup;

/** Runs the view changes (appear, disappear) of the fragments in one container. */
public abstract class SpecialEffectsController {
    /** The container whose fragments' views are changed. */
    public final ViewGroup container;

    protected SpecialEffectsController(ViewGroup container) {
        this.container = container;
    }

    /** One fragment's pending view change: the visibility its view ends in. */
    public static class Operation {
        /** The final visibility of the fragment's view (a View visibility constant). */
        public int state;
        public final Fragment fragment;

        /**
         * The real Operation holds a State enum and a lifecycle impact, not an int.
         */
        public Operation(int state, Fragment fragment) {
            this.state = state;
            this.fragment = fragment;
        }
    }
}
