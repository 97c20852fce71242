// Stand-in for AndroidX appcompat ActionMenuView (androidx.appcompat.widget.ActionMenuView): only the members this app calls.
package androidx.appcompat.widget;

import android.content.Context;

/** The toolbar's menu view; {@code J} is its presenter (mPresenter). */
public class ActionMenuView extends android.widget.ActionMenuView {
    /**
     * Made at once here, while AndroidX creates its presenter lazily in getMenu.
     */
    public ActionMenuPresenter J;

    public ActionMenuView(Context context) {
        super(context);
        J = new ActionMenuPresenter(context);
    }
}
