/*
 * Forwards host callbacks to a FragmentManager, one callback type per kind: 0 for configuration
 * changes, 1 for memory trim levels, 2 for multi-window changes, and any other kind for
 * picture-in-picture changes. Every branch dispatches only while isParentAdded() is true, and each
 * dispatch passes false as its last argument.
 */
package app.fragment;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentActionListener implements Consumer {
    public final int kind;
    /**
     * Holds the FragmentManager that receives every dispatch.
     */
    public final FragmentManager fragment;

    public FragmentActionListener(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.fragment = fragmentManager;
    }

    @Override
    public final void accept(Object object) {
        // The kind is fixed at construction, so one instance handles one callback type, and an
        // object of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                Configuration configuration = (Configuration) object;
                FragmentManager fragmentManager = this.fragment;
                if (fragmentManager.isParentAdded()) {
                    fragmentManager.dispatchConfigurationChanged(false);
                }
                return;
            }
            case 1: {
                // level is unboxed below, so it must not be null; any level other than 80 is
                // ignored.
                Integer level = (Integer) object;
                FragmentManager fragmentManager = this.fragment;
                // 80 is the trim level for a complete memory trim
                if (fragmentManager.isParentAdded() && level.intValue() == 80) {
                    fragmentManager.dispatchLowMemory(false);
                }
                return;
            }
            case 2: {
                MultiWindowModeChangedInfo info = (MultiWindowModeChangedInfo) object;
                FragmentManager fragmentManager = this.fragment;
                if (fragmentManager.isParentAdded()) {
                    boolean inMultiWindowMode = info.inMultiWindowMode;
                    fragmentManager.dispatchMultiWindowModeChanged(inMultiWindowMode, false);
                }
                return;
            }
            default: {
                PictureInPictureModeChangedInfo info = (PictureInPictureModeChangedInfo) object;
                FragmentManager fragmentManager = this.fragment;
                if (fragmentManager.isParentAdded()) {
                    boolean inPictureInPictureMode = info.inPictureInPictureMode;
                    fragmentManager.dispatchPictureInPictureModeChanged(inPictureInPictureMode, false);
                }
                return;
            }
        }
    }
}
