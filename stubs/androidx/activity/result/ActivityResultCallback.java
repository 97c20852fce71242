// Stand-in for AndroidX activity ActivityResultCallback (androidx.activity.result.ActivityResultCallback): only the members this app calls.
package androidx.activity.result;

/** Receives a launcher's result. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
