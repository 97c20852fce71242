// Stand-in for AndroidX fragment DefaultSpecialEffectsController (androidx.fragment.app.DefaultSpecialEffectsController): only the members this app calls.
package androidx.fragment.app;

import android.view.ViewGroup;

/** The controller that animates fragment views in their container. */
public final class DefaultSpecialEffectsController extends SpecialEffectsController {
    public DefaultSpecialEffectsController(ViewGroup container) {
        super(container);
    }

    /** An animation of one operation; completing it finishes the operation's signal. */
    public static final class AnimationInfo {
        private final Operation operation;
        private final Runnable onComplete;
        private boolean complete;

        public AnimationInfo(Operation operation, Runnable onComplete) {
            this.operation = operation;
            this.onComplete = onComplete;
        }

        public Operation getOperation() {
            return operation;
        }

        public void complete() {
            if (complete) {
                return;
            }
            complete = true;
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }
}
