/*
 * The adapter item at the clicked position is applied to one of four activity types, picked by
 * kind. Kind 0 is the alert-sound editor, 1 is connection video stats, 2 is the Nortedor button
 * editor, and any other value is the tab editor. Kinds 1, 2 and the default act only when the
 * picked value differs from the current one. On a change they clear the dependent inputs and then
 * re-run that screen's layout method; kind 0 writes on every click.
 */
package app.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mivivan.lorlara.AlertSoundEditActivity;
import com.mivivan.lorlara.ConnectionVideoStatsActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;
import com.mivivan.lorlara.TabEditActivity;
import com.mivivan.lorlara.data.AlertSoundEvent;
import com.mivivan.lorlara.data.NortedorAction;
import com.mivivan.lorlara.data.TabType;

/**
 * Item click listener for the selection lists of several edit
 * screens.
 *
 * <p>Applies the picked entry to the host activity chosen by
 * {@code kind}.</p>
 */
public final class ItemClickDispatcher
        implements AdapterView.OnItemClickListener
{
    public final int     kind;
    /**
     * Must be an instance of the activity class that matches kind, or the cast in onItemClick
     * throws ClassCastException.
     */
    public final ThemedActivity target;

    public ItemClickDispatcher
    (
        ThemedActivity target,
        int            kind
    ) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onItemClick
    (
        AdapterView<?> adapterView,
        View           view,
        int            i,
        long           l
    ) {
        // The position i indexes that activity's own adapter; the row id l is not used.
        switch (kind) {
            case 0: {
                AlertSoundEditActivity host = (AlertSoundEditActivity) target;
                // Get selected item
                AlertSoundEvent event = (AlertSoundEvent)host.eventAdapter.getItem(i);
                // There is no change check here, so picking the current event stores the same id
                // again.
                host.sound.setEventId(event.getEvent());
                break;
            }
            case 1: {
                ConnectionVideoStatsActivity host = (ConnectionVideoStatsActivity) target;
                // Get selected item
                String sourceType = (String) host.sourceTypeAdapter.getItem(i);
                // Check for change
                if (!sourceType.equals(host.sourceType)) {
                    // A new source type blanks the URL, both params and the credentials, so values
                    // typed for the previous type are not carried over. applySourceType then runs
                    // with everything already cleared.
                    host.sourceType      = sourceType;
                    host.sourceUrl       = "";
                    host.sourceParam1    = "";
                    host.sourceParam2    = "";
                    host.sourceUsername  = "";
                    host.sourcePassword  = "";
                    host.applySourceType();
                }
                break;
            }
            case 2: {
                NortedorSettingsEditButtonActivity host = (NortedorSettingsEditButtonActivity) target;
                // Get selected item
                NortedorAction action = (NortedorAction)host.actionAdapter.getItem(i);
                // Check for change
                if (!action.getAction().equals(host.button.getActionType())) {
                    // The action type is stored first, then the three param inputs and the timer
                    // are emptied, then configureFields(false) runs.
                    host.button.setActionType(action.getAction());
                    // Reset params
                    host.param1Input.setText("");
                    host.param2Input.setText("");
                    host.param3Input.setText("");
                    host.timerInput.setText("");
                    host.configureFields(false);
                }
                break;
            }
            default: {
                TabEditActivity host = (TabEditActivity) target;
                // Get selected item
                TabType tabType = (TabType)host.typeAdapter.getItem(i);
                // Check for change
                if (!tabType.getType().equals(host.tab.getType())) {
                    // The type is stored before applyTypeLayout(false) so the layout is built for
                    // the new type.
                    host.tab.setType(tabType.getType());
                    host.applyTypeLayout(false);
                }
                break;
            }
        }
    }
}
