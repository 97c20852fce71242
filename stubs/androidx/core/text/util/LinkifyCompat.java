// Stand-in for AndroidX core LinkifyCompat (androidx.core.text.util.LinkifyCompat): only the members this app calls.
package androidx.core.text.util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/** Turns web addresses in a text into links. */
public final class LinkifyCompat {
    private LinkifyCompat() {}

    /** Links the web addresses in the text that will be shown in the view, and makes the view follow link taps. */
    public static boolean addLinks(TextView view, Spannable text) {
        // Fixed to web addresses; the library's addLinks links whatever kinds the caller's mask
        // names.
        boolean linked = Linkify.addLinks(text, Linkify.WEB_URLS);
        if (linked && !(view.getMovementMethod() instanceof LinkMovementMethod) && view.getLinksClickable()) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return linked;
    }
}
