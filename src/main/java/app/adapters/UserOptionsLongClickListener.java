/*
 * Opens a user options dialog when a chat message is long-pressed. It gathers the chat adapter's
 * items that a ChannelFilter selects for this message. It then builds a ChatActionDialog from the
 * message, that list and the adapter's preferences, and passes X the activity's p() result with
 * the tag "User options".
 */
package app.adapters;

import android.view.View;

import app.chat.ui.ChannelFilter;
import app.chat.ui.ChatActionDialog;
import app.chat.ui.ChatMessage;

import com.mivivan.obs5.ListFactory;

import java.util.ArrayList;
import java.util.stream.Collectors;
import androidx.appcompat.app.AppCompatActivity;

public final class UserOptionsLongClickListener implements View.OnLongClickListener {
    public final ChatAdapter adapter;
    public final ChatMessage chat;

    public UserOptionsLongClickListener(
            ChatAdapter adapter,
            final ChatMessage chat) {
        super();
        this.adapter = adapter;
        this.chat = chat;
    }

    @Override
    public final boolean onLongClick(final View view) {
        // ChannelFilter in mode 2 picks the entries, and ListFactory(1) supplies the collection,
        // which is then cast to ArrayList.
        final ArrayList channels = (ArrayList) this.adapter.items.stream()
                .filter(new ChannelFilter(this.chat, 2))
                .collect(Collectors.toCollection(new ListFactory(1)));

        final ChatActionDialog userActionDialog = new ChatActionDialog(
                view.getContext(),
                this.chat,
                channels,
                this.adapter.preferences);
        userActionDialog.X(((AppCompatActivity) this.adapter.context).p(), "User options");

        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }
}
