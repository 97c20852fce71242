// Stand-in for AndroidX appcompat AlertController (androidx.appcompat.app.AlertController): only the members this app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** Holds what an alert dialog shows. */
public class AlertController {
    private AlertController() {}

    /**
     * What a {@link AlertDialog.Builder} collects. The callers write some fields under short names:
     * {@code d} is the title, {@code f} the message, {@code o} the view; either name is shown.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence d;
        public CharSequence message;
        public CharSequence f;
        public View view;
        public View o;
        public CharSequence[] items;
        /**
         * apply never reads this, so items always appear as a plain list that closes on a click;
         * AppCompat shows a multi-choice list with these entries checked.
         */
        public boolean[] checkedItems;
        public DialogInterface.OnClickListener onClickListener;
        public boolean cancelable = true;
        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;

        public AlertParams(Context context) {
            this.context = context;
        }

        void apply(AlertDialog dialog) {
            CharSequence shownTitle = title != null ? title : d;
            CharSequence shownMessage = message != null ? message : f;
            View shownView = view != null ? view : o;
            if (shownTitle != null) {
                dialog.setTitle(shownTitle);
            }
            if (shownMessage != null) {
                dialog.setMessage(shownMessage);
            }
            if (items != null) {
                dialog.setView(AlertDialog.itemsList(dialog.getContext(), dialog, items, onClickListener));
            } else if (shownView != null) {
                dialog.setView(shownView);
            }
            if (positiveText != null || positiveListener != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null || negativeListener != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
        }
    }

    /** The list of a dialog's items. */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
