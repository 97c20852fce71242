/*
 * Tells a GridLayoutManager how many columns each position takes. The mode picks the source: the
 * emote picker fragment (0), a ButtonListAdapter (1), or otherwise a NortedorSettingsActivity.
 */
package app.chat.ui;

import app.adapters.ButtonListAdapter;
import com.mivivan.lorlara.NortedorSettingsActivity;
import com.mivivan.lorlara.data.NortedorButton;
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;

public final class EmoteSpanLookup extends SpanSizeLookup {

    public final int mode;

    public final Object source;

    public EmoteSpanLookup(int mode, Object source) {
        super();
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final int getSpanSize(int pos) {
        switch (mode) {
            case 0: {
                EmotePickerFragment picker = (EmotePickerFragment) source;
                // Reads the picker's adapter field, so that field must be set before the grid lays
                // out.
                int currentViewType = picker.adapter.getItemViewType(pos);
                // view type 0 spans the whole six-column row
                return currentViewType == 0 ? 6 : 1;
            }
            case 1: {
                ButtonListAdapter adapter = (ButtonListAdapter) source;
                // Slider buttons take two columns and all others take one.
                return adapter.getItemViewType(pos) == NortedorButton.SLIDER.intValue() ? 2 : 1;
            }
            default:
                // The widget type is stored as a string and parsed here; a non-numeric type throws
                // NumberFormatException.
                return Integer.parseInt(((NortedorButton) ((NortedorSettingsActivity) source).widgets.get(pos)).getType()) == NortedorButton.SLIDER.intValue() ? 2 : 1;
        }
    }
}
