// Stand-in for AndroidX activity ActivityResult (androidx.activity.result.ActivityResult): only the members this app calls.
package androidx.activity.result;

import android.content.Intent;

/** A result code and data from an activity started for a result. */
public final class ActivityResult {
    private final int resultCode;
    private final Intent data;
    /** The result code under the billing library's short name. */
    public final int q;
    /** The data under the billing library's short name. */
    public final Intent r;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
        this.q = resultCode;
        this.r = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        // The code prints as a number here. AndroidX's toString names RESULT_OK and
        // RESULT_CANCELED.
        return "ActivityResult{resultCode=" + resultCode + ", data=" + data + '}';
    }
}
