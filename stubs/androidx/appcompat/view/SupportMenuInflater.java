// Stand-in for AndroidX appcompat SupportMenuInflater (androidx.appcompat.view.SupportMenuInflater): only the members this app calls.
package androidx.appcompat.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

/** Inflates menu resources into a menu. */
public class SupportMenuInflater extends MenuInflater {
    public SupportMenuInflater(Context context) {
        super(context);
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        // Platform inflation only; app:showAsAction and similar go unread.
        super.inflate(menuRes, menu);
    }
}
