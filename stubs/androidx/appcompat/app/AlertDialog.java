// Stand-in for AndroidX appcompat AlertDialog (androidx.appcompat.app.AlertDialog): only the members this app calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/** An alert dialog: the platform's {@link android.app.AlertDialog}, built from {@link AlertController.AlertParams}. */
public class AlertDialog extends android.app.AlertDialog {
    /**
     * Extends the platform dialog, so AppCompat's own alert layout and styling never apply;
     * AppCompat's AlertDialog extends AppCompatDialog.
     */
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds an {@link AlertDialog} from its params ({@code params}, also {@code r}). The renamed
     * members ({@code setPositiveListener}, {@code addCancelButton}, {@code addNegativeButton},
     * {@code setClickListener}, {@code reset}) and the short ones ({@code c}, {@code d},
     * {@code e}, {@code f}, {@code g}) are the callers' names.
     */
    public static class Builder {
        /** The dialog's params (P). */
        public final Object params;
        /** {@link #params} under the callers' short name. */
        public final Object r;
        private final int themeResId;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            // With a theme id of 0 the params keep the context unwrapped, whereas AppCompat wraps
            // it in the alert dialog theme resolved from the context's theme.
            AlertController.AlertParams p = new AlertController.AlertParams(themeResId == 0 ? context
                    : new android.view.ContextThemeWrapper(context, themeResId));
            this.params = p;
            this.r = p;
            this.themeResId = themeResId;
        }

        private AlertController.AlertParams p() {
            return (AlertController.AlertParams) params;
        }

        public Context getContext() {
            return p().context;
        }

        /**
         * Returns nothing, unlike AppCompat's builder, which returns itself so calls can chain.
         */
        public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            p().positiveText = text;
            p().positiveListener = listener;
        }

        /** A positive button labelled with the platform's "OK". */
        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            setPositiveButton(p().context.getText(android.R.string.ok), listener);
            return this;
        }

        /** Same as {@link #setPositiveListener}. */
        public Builder e(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        /** Same as {@link #setPositiveButton}. */
        public Builder f(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            p().negativeText = text;
            p().negativeListener = listener;
            return this;
        }

        /** Same as {@link #setNegativeButton}. */
        public Builder d(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /** A negative button labelled with the platform's "Cancel" that only closes the dialog. */
        public Builder addCancelButton() {
            return setNegativeButton(p().context.getText(android.R.string.cancel), null);
        }

        /** Same as {@link #addCancelButton()}. */
        public Builder addNegativeButton() {
            return addCancelButton();
        }

        /** Same as {@link #addCancelButton()}. */
        public Builder c() {
            return addCancelButton();
        }

        /** The listener that hears a click on one of the items. */
        public Builder setClickListener(DialogInterface.OnClickListener listener) {
            p().onClickListener = listener;
            return this;
        }

        /** Clears the title, message, view and buttons. */
        public Builder reset() {
            AlertController.AlertParams p = p();
            p.title = null;
            p.d = null;
            p.message = null;
            p.f = null;
            p.view = null;
            p.o = null;
            p.items = null;
            p.onClickListener = null;
            p.positiveText = null;
            p.positiveListener = null;
            p.negativeText = null;
            p.negativeListener = null;
            return this;
        }

        public AlertDialog create() {
            AlertController.AlertParams p = p();
            AlertDialog dialog = new AlertDialog(p.context, themeResId);
            p.apply(dialog);
            dialog.setCancelable(p.cancelable);
            if (p.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /** Same as {@link #show()}. */
        public AlertDialog g() {
            return show();
        }
    }

    static ListView itemsList(Context context, AlertDialog dialog, CharSequence[] items,
            DialogInterface.OnClickListener listener) {
        ListView list = new ListView(context);
        ListAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onClick(dialog, position);
            }
            dialog.dismiss();
        });
        return list;
    }
}
