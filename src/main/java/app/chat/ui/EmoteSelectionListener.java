/*
 * Receives the int EmoteViewHolder reports when an emote icon is clicked.
 */
package app.chat.ui;

public interface EmoteSelectionListener {
    void onEmoteSelected(int i);
}
