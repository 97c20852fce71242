/*
 * Dialog fragment whose V override builds an AlertDialog around the send_dialog layout. A "Send"
 * button is handled by DialogClickListener2, and a cancel button by DeleteConfirmListener in mode
 * 1.
 */
package app.chat.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mivivan.lorlara.R;
import androidx.fragment.app.DialogFragment;

public class SendDialogFragment extends DialogFragment {

    @Override
    public final Dialog V(Bundle savedInstanceState) {
        Context context = g();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = L().getLayoutInflater();

        // The layout is inflated with no parent, and the same view instance goes both to the
        // dialog and to the Send button's listener.
        View view = inflater.inflate(R.layout.send_dialog, null);

        builder.setView(view)
                .setPositiveButton("Send", new DialogClickListener2(this, 0, view))
                .setNegativeButton(R.string.cancel, new DeleteConfirmListener(1, this));

        return builder.create();
    }
}
