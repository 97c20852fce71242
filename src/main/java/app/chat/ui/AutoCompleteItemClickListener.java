/*
 * Responds to a pick from an autocomplete list on the button-edit screen. It clears the parameter
 * fields that depend on the changed one, then asks ObsRequests to refill the suggestions of the
 * next field. The mode fixed at construction decides which fields are cleared and which loader
 * runs. The text of the first or second field is passed as the lookup key, together with the
 * stored source string.
 */
package app.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import app.database.ObsRequests;

import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;

public final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
    public final NortedorSettingsEditButtonActivity activity;
    public final String source;
    public final int mode; // 0: sources, 1: filters of the second field, 2: filters of the first field, other: scene items

    public AutoCompleteItemClickListener(NortedorSettingsEditButtonActivity owner, String sourceText, int option) {
        mode = option;
        activity = owner;
        source = sourceText;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Mode 0 clears both later fields and also removes the third field's adapter, so
        // suggestions from an earlier choice cannot be picked. Modes 1 and 2 clear only the field
        // they refill. Any mode outside 0 to 2 loads scene items into the second field.
        switch (mode) {
            case 1:
                activity.param3Input.setText("");
                String item1 = activity.param1Input.getText().toString();
                String item2 = activity.param2Input.getText().toString();
                // Mode 1 looks filters up by the second field's text and fills the third field;
                // mode 2 below uses the first field's text and fills the second.
                ObsRequests.populateSourceFilters(activity, source, item2, activity.param3Input);
                break;
            case 2:
                activity.param2Input.setText("");
                String item = activity.param1Input.getText().toString();
                ObsRequests.populateSourceFilters(activity, source, item, activity.param2Input);
                break;
            case 0:
                activity.param2Input.setText("");;
                activity.param3Input.setText("");
                activity.param3Input.setAdapter(null);;
                String title = activity.param1Input.getText().toString();
                ObsRequests.populateSources(activity, source, title, activity.param2Input, false);
                break;
            default:
                activity.param2Input.setText("");
                String sceneName = activity.param1Input.getText().toString();
                ObsRequests.populateSceneItems(activity, source, sceneName, activity.param2Input);
                break;
        }
    }
}
