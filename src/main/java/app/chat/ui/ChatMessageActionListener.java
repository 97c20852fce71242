/*
 * Runs one moderation or chat action for the message shown in a ChatActionDialog, chosen by the
 * mode fixed at construction. Every branch reads its inputs from the dialog's fields: the chat
 * entry, channel id, token, preferences and context. Twitch actions go through the dialog's
 * HelixRequest, while shadowban, reply and copy actions post EventBus events or write the
 * clipboard. Each branch ends by dismissing the dialog, except modes 0, 1 and 5 when no token is
 * set.
 */
package app.chat.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.twitch.helix.HelixRequest;
import org.greenrobot.eventbus.EventBus;
import events.AutoModEvent;
import events.ToastEvent;

import java.text.MessageFormat;

public final class ChatMessageActionListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 delete, 1 timeout, 2 shadowban, 3 ban, 4 unban, 5
     * shout-out, 6 reply mention, 7 copy text, 8 copy restrict command. Any other value behaves
     * like 2.
     */
    public final int mode;

    public final ChatActionDialog dialog;

    public ChatMessageActionListener(ChatActionDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ChatActionDialog dialog = this.dialog;
        switch (mode) {
            case 0: {
                // Without a token nothing is sent and the dialog stays open, unlike ban and unban,
                // which dismiss either way.
                if (dialog.oauthToken != null) {
                    dialog.helixRequest.deleteMessage(dialog.chatInfo.extraInfo, dialog.channelId, dialog.chatInfo.platformId);
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                if (dialog.oauthToken != null) {
                    // The timeout length is the saved preference string, "600" when unset, and it
                    // is passed on without being parsed.
                    dialog.helixRequest.timeoutUser(dialog.chatInfo.extraInfo, dialog.channelId, dialog.chatInfo.subtitle, dialog.preferences.getString("CHAT_MESSAGE_TIMEOUT_DEFAULT", "600"));
                    dialog.dismiss();
                }
                break;
            }
            case 2: {
                // The chat entry's tag is both the shadowban target and the value filled into the
                // success toast text.
                EventBus.getDefault().post(new AutoModEvent("SHADOWBAN", dialog.chatInfo.getTag()));
                Toast.makeText(dialog.context, MessageFormat.format(dialog.context.getString(R.string.succesful_shadowban), dialog.chatInfo.getTag()), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
            case 3: {
                if (dialog.oauthToken != null) {
                    dialog.helixRequest.banUser(dialog.chatInfo.extraInfo, dialog.channelId, dialog.chatInfo.subtitle);
                }
                dialog.dismiss();
                break;
            }
            case 4: {
                if (dialog.oauthToken != null) {
                    dialog.helixRequest.unbanUser(dialog.chatInfo.extraInfo, dialog.channelId, dialog.chatInfo.subtitle);
                }
                dialog.dismiss();
                break;
            }
            case 5: {
                if (dialog.oauthToken != null) {
                    dialog.helixRequest.shoutOut(dialog.context, dialog.chatInfo.extraInfo, dialog.chatInfo.getTag(), dialog.channelId);
                    dialog.dismiss();
                }
                break;
            }
            case 6: {
                // For a username "alice" the posted text is "@alice " with a trailing space, so
                // typing can continue directly after it.
                EventBus.getDefault().post(new AutoModEvent("APPEND_CHAT_MESSAGE", "@" + dialog.chatInfo.getUsername() + " "));
                // Set before dismiss so the dialog's clearChat flag is already false when dismiss
                // runs.
                dialog.clearChat = false;
                dialog.dismiss();
                break;
            }
            case 7: {
                ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The whole message text is copied under the clip label "message".
                ClipData clip = ClipData.newPlainText("message", dialog.chatInfo.messageText.toString());
                clipboard.setPrimaryClip(clip);
                EventBus.getDefault().post(new ToastEvent(dialog.context.getString(R.string.message_copied), -1));
                dialog.dismiss();
                break;
            }
            case 8: {
                ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // For a tag "alice" the clipboard receives "/restrict alice".
                ClipData clip = ClipData.newPlainText("message", "/restrict ".concat(dialog.chatInfo.getTag()));
                clipboard.setPrimaryClip(clip);
                EventBus.getDefault().post(new ToastEvent("Restrict was copied to clipboard", -1));
                dialog.dismiss();
                break;
            }
            default: {
                EventBus.getDefault().post(new AutoModEvent("SHADOWBAN", dialog.chatInfo.getTag()));
                Toast.makeText(dialog.context, MessageFormat.format(dialog.context.getString(R.string.succesful_shadowban), dialog.chatInfo.getTag()), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
        }
    }
}
