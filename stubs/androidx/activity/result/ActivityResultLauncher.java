// Stand-in for AndroidX activity ActivityResultLauncher (androidx.activity.result.ActivityResultLauncher): only the members this app calls.
package androidx.activity.result;

import android.app.ActivityOptions;

import androidx.activity.result.contract.ActivityResultContract;

/** Starts the request of a registered contract. */
public abstract class ActivityResultLauncher<I> {
    public void launch(I input) {
        launch(input, null);
    }

    /** Same as {@link #launch(Object)}. */
    public void l(I input) {
        launch(input, null);
    }

    public abstract void launch(I input, ActivityOptions options);

    public abstract void unregister();

    public abstract ActivityResultContract<I, ?> getContract();
}
