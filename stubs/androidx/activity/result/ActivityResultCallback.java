// Stand-in for AndroidX activity ActivityResultCallback (androidx.activity.result.ActivityResultCallback): only the members this app calls.
package androidx.activity.result;

/**
 * Receives a launcher's result. The app's callbacks implement it under several names
 * ({@code onActivityResult}, {@code l}, {@code onResult}, {@code saveCloudBackup}); each implements
 * one of them and the result is handed down this chain until it reaches the one implemented.
 */
public interface ActivityResultCallback<O> {
    default void onActivityResult(O result) {
        l(result);
    }

    default void l(Object result) {
        onResult(result);
    }

    default void onResult(Object result) {
        saveCloudBackup(result);
    }

    /**
     * The chain ends in an empty body, so a callback implementing none of these drops its result.
     * In AndroidX, onActivityResult is abstract.
     */
    default void saveCloudBackup(Object result) {
    }
}
