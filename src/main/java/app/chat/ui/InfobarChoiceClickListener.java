package app.chat.ui;

import android.view.View;

import app.adapters.InfobarAdapter;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsInfobarActivity;
import ui.dialog.MaterialDialogBuilder;

import java.util.ArrayList;

/**
 * Opens a list dialog with the given choices on the Infobars screen.
 *
 * <p>A picked entry is handled by {@link ChoiceDialogClickListener},
 * which works on the item list and the adapter.</p>
 */
public final class InfobarChoiceClickListener
        implements View.OnClickListener
{
    public final SettingsInfobarActivity activity;
    public final String[]                choices;
    public final ArrayList               items;
    public final InfobarAdapter          adapter;

    public InfobarChoiceClickListener
    (
        SettingsInfobarActivity activity,
        String[]                choices,
        ArrayList               items,
        InfobarAdapter          adapter
    ) {
        this.activity = activity;
        this.choices  = choices;
        this.items    = items;
        this.adapter  = adapter;
    }


    @Override
    public void onClick
    (
        View view
    ) {
        int defaultInt = SettingsInfobarActivity.DEFAULT_INT;

        // Spawn a list dialog
        AlertDialog.Builder builder = new MaterialDialogBuilder(activity);
        String title = activity.getString(R.string.title_addon_id);
        AlertController.AlertParams params = (AlertController.AlertParams) builder.params;
        params.title = title;
        // Index 1 tells the listener to apply the picked entry to the item list and adapter passed
        // here; the same list and adapter are shared, so changes show up on the Infobars screen.
        DialogClickListener2 listener = new DialogClickListener2(items, 1, adapter);
        // The dialog rows come straight from choices, so the picked position indexes into this
        // array.
        params.items = choices;
        params.onClickListener = listener;
        builder.show();

    }
}
