// Stand-in for an unidentified library view that the merged TaskRunner (kind 10) reaches under its obfuscated name c4.d_2: only the members that caller uses.
package c4;

import android.content.Context;
import android.widget.FrameLayout;

public class d_2 extends FrameLayout {
    /** Set once the view's show animation has started. */
    public boolean M;

    public d_2(Context context) {
        super(context);
    }
}
