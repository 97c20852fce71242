/*
 * When an item in the button editor is clicked, clears the second parameter field and asks
 * ObsRequests.populateSources to fill it from the current first parameter text, passing on the key
 * and useName flag fixed at construction.
 */
package app.chat.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;

import app.database.ObsRequests;

public final class EditButtonItemClickListener implements AdapterView.OnItemClickListener {
    public final NortedorSettingsEditButtonActivity activity;
    public final String key;
    public final boolean useName;

    public EditButtonItemClickListener(NortedorSettingsEditButtonActivity nortedorSettingsEditButtonActivity, String key, boolean useName) {
        this.activity = nortedorSettingsEditButtonActivity;
        this.key = key;
        this.useName = useName;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        NortedorSettingsEditButtonActivity nortedorSettingsEditButtonActivity = this.activity;
        // The field is emptied before repopulating, so a value that matched the previous first
        // parameter does not remain beside choices for the new one.
        nortedorSettingsEditButtonActivity.param2Input.setText("");
        String param1 = nortedorSettingsEditButtonActivity.param1Input.getText().toString();
        AutoCompleteTextView param2Input = nortedorSettingsEditButtonActivity.param2Input;
        ObsRequests.populateSources(nortedorSettingsEditButtonActivity, this.key, param1, param2Input, this.useName);
    }
}
