// Stand-in for AndroidX core MultiWindowModeChangedInfo (androidx.core.app.MultiWindowModeChangedInfo): only the members this app calls.
package androidx.core.app;

import android.content.res.Configuration;

/** A change of multi-window mode. */
public final class MultiWindowModeChangedInfo {
    public final boolean inMultiWindowMode;
    public final Configuration newConfig;

    public MultiWindowModeChangedInfo(boolean isInMultiWindowMode) {
        // Leaves newConfig null; the library's getNewConfig() throws in that case.
        this(isInMultiWindowMode, null);
    }

    public MultiWindowModeChangedInfo(boolean isInMultiWindowMode, Configuration newConfig) {
        this.inMultiWindowMode = isInMultiWindowMode;
        this.newConfig = newConfig;
    }

    public boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }
}
