/*
 * A switch setting whose o shows a disclaimer dialog built from an HTML string resource, with
 * tappable links. Agree and Cancel both go to ConfirmationClickListener with this object, told
 * apart by 0 and 1.
 */
package com.mivivan.lorlara.preferences;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.SwitchPreferenceCompat;

import com.mivivan.lorlara.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController;

import java.util.Objects;

import m4.ConfirmationClickListener;

public class ConfirmationSwitchPreference extends SwitchPreferenceCompat {

    public final Context context;

    public ConfirmationSwitchPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
    }

    @Override
    public final void o() {
        AlertDialog.Builder builder = new AlertDialog.Builder(q);

        AlertController.AlertParams params = (AlertController.AlertParams) builder.params;
        params.title = context.getString(R.string.label_disclaimer);
        // Converts the HTML string to styled text; legacy mode puts blank lines between block
        // elements.
        params.message = Html.fromHtml(context.getString(R.string.twitch_chat_disclaimer), Html.FROM_HTML_MODE_LEGACY);
        builder.setPositiveButton(context.getString(R.string.agree_button_label), new ConfirmationClickListener(this, 0));
        builder.setNegativeButton(context.getString(R.string.cancel_button_label), new ConfirmationClickListener(this, 1));
        AlertDialog dialog = builder.create();
        // The message view is looked up only after show, since the dialog builds its content then.
        dialog.show();

        View messageText = dialog.findViewById(android.R.id.message);
        // LinkMovementMethod makes links in the message respond to taps; requireNonNull throws if
        // the view is missing.
        Objects.requireNonNull((TextView) messageText).setMovementMethod(LinkMovementMethod.getInstance());
    }

}
