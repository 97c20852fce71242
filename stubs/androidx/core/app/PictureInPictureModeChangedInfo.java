// Stand-in for AndroidX core PictureInPictureModeChangedInfo (androidx.core.app.PictureInPictureModeChangedInfo): only the members this app calls.
package androidx.core.app;

import android.content.res.Configuration;

/** A change of picture-in-picture mode. */
public final class PictureInPictureModeChangedInfo {
    public final boolean inPictureInPictureMode;
    public final Configuration newConfig;

    public PictureInPictureModeChangedInfo(boolean isInPictureInPictureMode) {
        // Leaves newConfig null; the library's getNewConfig() throws in that case.
        this(isInPictureInPictureMode, null);
    }

    public PictureInPictureModeChangedInfo(boolean isInPictureInPictureMode, Configuration newConfig) {
        this.inPictureInPictureMode = isInPictureInPictureMode;
        this.newConfig = newConfig;
    }

    public boolean isInPictureInPictureMode() {
        return inPictureInPictureMode;
    }
}
