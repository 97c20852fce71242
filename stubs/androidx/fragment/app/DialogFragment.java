// Stand-in for AndroidX fragment DialogFragment (androidx.fragment.app.DialogFragment): only the members this app calls.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A fragment shown in a real {@link Dialog}: the dialog is made from {@link #onCreateDialog}
 * (short name {@code V}), takes the fragment's view as its content, is shown while the fragment
 * is started and dismissed when the fragment goes.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    /** The dialog style (mStyle). */
    public int style = STYLE_NORMAL;
    /** The dialog theme (mTheme). */
    public int theme = 0;
    /** The dialog (mDialog), under the callers' name. */
    public Dialog dialog;
    private boolean showsDialog = true;
    private boolean dismissed;
    private boolean viewDestroyed;

    public Dialog getDialog() {
        return dialog;
    }

    public final Dialog requireDialog() {
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return dialog;
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            this.theme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            this.theme = theme;
        }
    }

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    /** Adds this fragment to the manager, which makes and shows its dialog. */
    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    /** Same as {@link #show}. */
    public void X(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void dismiss() {
        dismissInternal(false, false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true, false);
    }

    /** As AndroidX: a dismiss that did not come from the dialog itself calls {@link #onDismiss} too. */
    private void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!fromOnDismiss) {
                // Runs on the current thread; AndroidX posts it to the main thread when dismiss is
                // called from another thread.
                onDismiss(dialog);
            }
        }
        viewDestroyed = true;
        // With no manager the fragment is left where it is; AndroidX calls
        // getParentFragmentManager, which throws in that case.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            // Always plain commit(), so allowStateLoss is ignored here; AndroidX commits allowing
            // state loss when the flag is true.
            transaction.commit();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return V(savedInstanceState);
    }

    /** Same as {@link #onCreateDialog}. */
    public Dialog V(Bundle savedInstanceState) {
        return new Dialog(requireContext(), theme);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (!showsDialog) {
            return inflater;
        }
        if (dialog == null) {
            dialog = onCreateDialog(savedInstanceState);
            setupDialog(dialog, style);
        }
        return inflater.cloneInContext(dialog.getContext());
    }

    private void setupDialog(Dialog dialog, int style) {
        switch (style) {
            case STYLE_NO_INPUT:
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                // fall through
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
            default:
                break;
        }
    }

    @Override
    void performCreateView(ViewGroup parentContainer) {
        if (!showsDialog) {
            super.performCreateView(parentContainer);
            return;
        }
        getLayoutInflater();
        super.performCreateView(null);
        if (view != null && view.getParent() == null) {
            dialog.setContentView(view);
        }
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    void performStart() {
        super.performStart();
        if (dialog != null && !dismissed) {
            viewDestroyed = false;
            dialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!dismissed) {
                onDismiss(dialog);
            }
            dialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) {
            dismissInternal(true, true);
        }
    }
}
