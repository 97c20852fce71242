// Stand-in for androidx.preference.DialogPreference (AndroidX preference): a preference edited in a dialog.
package androidx.preference;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

/**
 * A tap asks the fragment to show this preference's dialog (its onDisplayPreferenceDialog). Reads
 * dialogTitle, dialogMessage, dialogLayout, positiveButtonText and negativeButtonText. Short names
 * as the callers use them: g0/h0 = the positive/negative button texts, C = getDialogLayoutResource.
 */
public abstract class DialogPreference extends Preference {

    private CharSequence mDialogTitle;
    private CharSequence mDialogMessage;
    private int mDialogLayoutResId;
    public CharSequence g0;
    public CharSequence h0;

    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        g0 = context.getText(android.R.string.ok);
        h0 = context.getText(android.R.string.cancel);
        if (attrs == null) {
            return;
        }
        // Only attributes written on the element, matched by bare name, are read; the real class
        // uses obtainStyledAttributes, so styles and the theme apply too.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "dialogTitle":
                    mDialogTitle = text(context, attrs, i);
                    break;
                case "dialogMessage":
                    mDialogMessage = text(context, attrs, i);
                    break;
                case "dialogLayout":
                    mDialogLayoutResId = attrs.getAttributeResourceValue(i, 0);
                    break;
                case "positiveButtonText":
                    g0 = text(context, attrs, i);
                    break;
                case "negativeButtonText":
                    h0 = text(context, attrs, i);
                    break;
                default:
                    break;
            }
        }
    }

    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DialogPreference(Context context, AttributeSet attrs) {
        // The real two-argument constructor falls back to the theme's dialogPreferenceStyle, not
        // 0.
        this(context, attrs, 0, 0);
    }

    public CharSequence getDialogTitle() {
        return mDialogTitle != null ? mDialogTitle : getTitle();
    }

    public CharSequence getDialogMessage() {
        return mDialogMessage;
    }

    public CharSequence getPositiveButtonText() {
        return g0;
    }

    public CharSequence getNegativeButtonText() {
        return h0;
    }

    /** The dialog's layout (getDialogLayoutResource). */
    public int C() {
        return mDialogLayoutResId;
    }

    public int getDialogLayoutResource() {
        return C();
    }

    @Override
    public void o() {
        if (getPreferenceManager() != null) {
            getPreferenceManager().showDialog(this);
        }
    }

    /** The dialog shown when the fragment has none of its own for this preference; null if none. */
    Dialog createDefaultDialog(Context context) {
        return null;
    }
}
