/*
 * Adapts one list widget to three kinds of rows, picked by mode: model names (0), voice names (1)
 * or a dialog's multi-choice items (2). Modes 0 and 1 read their own List and inflate simple rows
 * through a LayoutInflater. Mode 2 leaves text and count to ArrayAdapter, then copies checked
 * flags from the dialog parameters into the list view. The fields items and host change type with
 * the mode, so every cast in the getters depends on it.
 */
package app.adapters;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.mivivan.lorlara.AiTextToSpeechEditVoiceActivity;
import com.mivivan.lorlara.data.elevenlabs.Model;
import com.mivivan.lorlara.data.elevenlabs.Voice;

import androidx.appcompat.app.AlertController;

import java.util.List;

public final class ChoiceListAdapter extends ArrayAdapter {
    public final int mode;
    /**
     * Holds the List of models or voices in modes 0 and 1, and the AlertParams in mode 2.
     */
    public final Object items;
    /**
     * Holds the LayoutInflater in modes 0 and 1, and the RecycleListView in mode 2.
     */
    public final Object host;

    public ChoiceListAdapter(AiTextToSpeechEditVoiceActivity activity, List elevenLabsVoiceModels, int mode) {
        super(activity, 0, elevenLabsVoiceModels);
        this.mode = mode;
        items = elevenLabsVoiceModels;
        host = LayoutInflater.from(activity);
    }

    /**
     * Builds the dialog variant: mode is fixed to 2, and the CharSequence array goes to
     * ArrayAdapter, which binds it to android.R.id.text1.
     */
    public ChoiceListAdapter(AlertController.AlertParams dialogParams, ContextThemeWrapper colorControlHighlightItems, int simpleListItemMultiChoice, CharSequence[] us, AlertController.RecycleListView recycleListView) {
        super(colorControlHighlightItems, simpleListItemMultiChoice, android.R.id.text1, us);
        mode = 2;
        items = dialogParams;
        host = recycleListView;
    }

    @Override
    public int getCount() {
        return switch (mode) {
            case 0 -> ((List) items).size();
            case 1 -> ((List) items).size();
            // Mode 2 counts the array handed to the superclass, not items, which is an AlertParams
            // there.
            default -> super.getCount();
        };
    }

    @Override
    public Object getItem(int position) {
        return switch (mode) {
            case 0 -> ((List) items).get(position);
            case 1 -> ((List) items).get(position);
            default -> super.getItem(position);
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mode == 0) {
            // Inflates only when no recycled row is offered; a reused row just gets its text
            // replaced.
            if (convertView == null) {
                convertView = ((LayoutInflater) host).inflate(android.R.layout.simple_list_item_1, parent, false);

            }
            Model elevenLabsVoiceModel = (Model) (((List) items).get(position));
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(elevenLabsVoiceModel.getName());
            return convertView;
        } else if (mode == 1) {
            if (convertView == null) {
                convertView = ((LayoutInflater) host).inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            Voice row = (Voice) (((List) items).get(position));
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(row.getName());
            return convertView;
        }

        // Any mode other than 0 or 1 arrives here and reads items as AlertParams.
        View view = super.getView(position, convertView, parent);
        boolean checkedItems[] = ((AlertController.AlertParams) items).checkedItems;

        if (checkedItems != null) {
            // Only true flags are pushed to the list, and checkedItems has to be at least as long
            // as the array for this index to be valid.
            if (checkedItems[position]) {
                ((AlertController.RecycleListView) host).setItemChecked(position, true);
            }
        }
        return view;
    }
}
