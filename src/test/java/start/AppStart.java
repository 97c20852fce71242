/*
 * Starts StandIn, then builds MainActivity through to visible and drains the main looper. It
 * prints the visible view tree depth first, indented two spaces per level. Each line shows the
 * view's class, its resource entry name when it has one, and its text when it is a non-empty
 * TextView.
 */
package start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivivan.lorlara.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here (README, Start): Robolectric creates the application from the
 * manifest and takes the launcher activity through its lifecycle, with the platforms' stand-ins of
 * stubs/standin already running; this prints what the screen shows.
 * Its name ends in no "Test", so only `-Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // StandIn is started before the activity is built, so the activity finds it running from
        // onCreate on.
        standin.StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so gone or invisible
        // branches print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Resource ids carry a package in their top byte, so a top byte of 0 cannot name a
        // resource. For example, an id of 1 from View.generateViewId gives 1 >>> 24 == 0, and no
        // lookup is tried.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // An empty TextView prints no quotes, which keeps bare containers and blank labels to a
        // single word.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
