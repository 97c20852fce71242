package app.adapters;

import com.mivivan.lorlara.data.NortedorButton;

/**
 * Groups the adapter, action, button and holder of one button click for passing as a single
 * object.
 */
public final class ButtonClickParams {
    public final NortedorButton button;
    public final Integer action;
    public final NortedorButtonViewHolder viewHolder;
    public final ButtonListAdapter adapter;

    public ButtonClickParams(ButtonListAdapter adapter, Integer action, NortedorButton button, NortedorButtonViewHolder viewHolder) {
        this.adapter = adapter;
        this.action = action;
        this.button = button;
        this.viewHolder = viewHolder;
    }
}
