/*
 * Shows a bottom sheet of per-message actions for one chat message, above a list of related
 * messages. onCreateView reads the stored OAuth token and channel id, builds a HelixRequest only
 * when a token exists, and wires each action button to a ChatMessageActionListener whose index
 * picks the action, while preference flags hide actions the user switched off. The message's
 * chatType decides the set: the three Twitch types can get every action, the Kick and YouTube
 * types only shadowban, and any other type hides the button row. Closing the sheet posts
 * CLEAR_CHAT_MESSAGE unless clearChat has been turned off.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ChatAdapter;
import events.AutoModEvent;
import app.util.CommonUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.twitch.helix.HelixRequest;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public final class ChatActionDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public final Context context;
    public final ChatMessage chatInfo;
    public final SharedPreferences preferences;
    /**
     * Passed to ChatAdapter and its size() is read, so it must be non-null whenever a message is
     * supplied.
     */
    public final ArrayList chatMessages;
    public String oauthToken, channelId;
    /**
     * Starts true so every dismissal posts CLEAR_CHAT_MESSAGE; setting it false before dismissing
     * suppresses that event.
     */
    public boolean clearChat = true;
    /**
     * Stays null when no token is stored, so code using it must allow for that.
     */
    public HelixRequest helixRequest;

    /** The form the framework re-creates the sheet with; it has no message then, so it closes. */
    public ChatActionDialog() {
        this(null, null, null, null);
    }

    public ChatActionDialog(Context context, ChatMessage info, ArrayList messages, SharedPreferences prefs) {
        this.context = context;
        this.chatInfo = info;
        this.preferences = prefs;
        this.chatMessages = messages;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet view lives inside the dialog's window, so it is looked up here after start; if
        // the dialog, window or design_bottom_sheet view is absent, sizing is simply skipped.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior.A(bottomSheet).G(CommonUtils.dpToPx(context, 650));
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The event carries an empty second argument, so listeners are not told which message the
        // sheet showed.
        if (clearChat) {
            EventBus.getDefault().post(new AutoModEvent("CLEAR_CHAT_MESSAGE", ""));
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning before any other work avoids touching preferences and chatMessages, which are
        // both null in the no-argument form.
        if (chatInfo == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_chat_action, container, false);

        LinearLayout deleteBtn = view.findViewById(R.id.layout_delete);
        LinearLayout timeoutBtn = view.findViewById(R.id.layout_timeout);
        LinearLayout shadowBanBtn = view.findViewById(R.id.layout_shadow_ban);
        LinearLayout banBtn = view.findViewById(R.id.layout_ban);
        LinearLayout unbanBtn = view.findViewById(R.id.layout_unban);
        LinearLayout mentionBtn = view.findViewById(R.id.layout_mention);
        LinearLayout copyBtn = view.findViewById(R.id.layout_copy);
        LinearLayout shoutoutBtn = view.findViewById(R.id.layout_shoutout);
        LinearLayout chBtn = view.findViewById(R.id.layout_channel);

        CardView deleteCard = view.findViewById(R.id.layout_cardDelete);
        CardView timeoutCard = view.findViewById(R.id.layout_cardTimeout);
        CardView shadowBanCard = view.findViewById(R.id.layout_cardShadowBan);
        CardView banCard = view.findViewById(R.id.layout_cardBan);
        CardView unbanCard = view.findViewById(R.id.layout_cardUnban);
        CardView mentionCard = view.findViewById(R.id.layout_cardMention);
        CardView copyCard = view.findViewById(R.id.layout_cardCopy);
        CardView shoutoutCard = view.findViewById(R.id.layout_cardShoutout);
        CardView chCard = view.findViewById(R.id.layout_cardChannel);

        FlexboxLayout btnLayout = view.findViewById(R.id.layout_buttons);
        TextView tvUserName = view.findViewById(R.id.tv_username);
        tvUserName.setText(chatInfo.getUsername());
        RecyclerView rvChatMessage = view.findViewById(R.id.rv_chatMessages);
        ChatAdapter chatAdapter = new ChatAdapter(context, chatMessages);
        rvChatMessage.setAdapter(chatAdapter);
        // Disabling the animator and caching up to 100 off-screen item views trades memory for
        // cheaper redraws of the list.
        rvChatMessage.setItemAnimator(null);
        rvChatMessage.setItemViewCacheSize(100);
        rvChatMessage.setDrawingCacheEnabled(true);
        rvChatMessage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        rvChatMessage.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvChatMessage.c0(chatMessages.size() - 1);
        // Missing keys give a null token and an empty channel id, so no HelixRequest is built and
        // the channel card stays hidden.
        oauthToken = preferences.getString("TWITCH_OAUTH", null);
        channelId = preferences.getString("TWITCH_CHANNEL_ID", "");
        if (oauthToken != null) {
            helixRequest = HelixRequest.createInstance(oauthToken);
        }
        // Each flag below has its own default: delete, timeout, shadowban, ban, unban and shoutout
        // show unless switched off, while mention and copy stay hidden unless switched on.
        if (chatInfo.chatType.equals("twitchChat") || chatInfo.chatType.equals("twitchHighlightedChat") || chatInfo.chatType.equals("twitchRestrictedChat")) {
            btnLayout.setVisibility(View.VISIBLE);
            if (preferences.getBoolean("CHAT_ACTION_DELETE", true)) {
                // The second argument selects the action in ChatMessageActionListener: 0 to 8 are
                // used for Twitch messages and 9 for shadowban on other platforms, so this
                // numbering must match that listener.
                deleteBtn.setOnClickListener(new ChatMessageActionListener(this, 0));
            } else {
                // A disabled action loses its whole card and never gets a click listener.
                deleteCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_TIMEOUT", true)) {
                timeoutBtn.setOnClickListener(new ChatMessageActionListener(this, 1));
            } else {
                timeoutCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_SHADOWBAN", true)) {
                shadowBanBtn.setOnClickListener(new ChatMessageActionListener(this, 2));
            } else {
                shadowBanCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_BAN", true)) {
                banBtn.setOnClickListener(new ChatMessageActionListener(this, 3));
            } else {
                banCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_UNBAN", true)) {
                unbanBtn.setOnClickListener(new ChatMessageActionListener(this, 4));
            } else {
                unbanCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_SHOUTOUT", true)) {
                shoutoutBtn.setOnClickListener(new ChatMessageActionListener(this, 5));
            } else {
                shoutoutCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_MENTION", false)) {
                mentionBtn.setOnClickListener(new ChatMessageActionListener(this, 6));
            } else {
                mentionCard.setVisibility(View.GONE);
            }
            if (preferences.getBoolean("CHAT_ACTION_COPY", false)) {
                copyBtn.setOnClickListener(new ChatMessageActionListener(this, 7));
            } else {
                copyCard.setVisibility(View.GONE);
            }
            // The channel action has no preference flag; it appears only when the stored channel
            // id equals one of these two values and is hidden for every other id, including an
            // empty one.
            if (channelId.equals("119128245") || channelId.equals("36422512")) {
                chCard.setVisibility(View.VISIBLE);
                chBtn.setOnClickListener(new ChatMessageActionListener(this, 8));
            } else {
                chCard.setVisibility(View.GONE);
            }
        } else if (chatInfo.chatType.equals("kickChat") || chatInfo.chatType.equals("kickHighlightedChat") || chatInfo.chatType.equals("youtubeChat") || chatInfo.chatType.equals("youtubeHighlightedChat") || chatInfo.chatType.equals("youtubeSuperchatSticker")) {
            // Kick and YouTube messages only offer the shadowban action
            if (preferences.getBoolean("CHAT_ACTION_SHADOWBAN", true)) {
                // These messages use index 9 for shadowban, not the 2 used for Twitch messages.
                shadowBanBtn.setOnClickListener(new ChatMessageActionListener(this, 9));
            } else {
                shadowBanCard.setVisibility(View.GONE);
            }
            // All other cards are hidden, leaving shadowban as the only possible action; btnLayout
            // keeps whatever visibility the layout gives it on this path.
            deleteCard.setVisibility(View.GONE);
            timeoutCard.setVisibility(View.GONE);
            banCard.setVisibility(View.GONE);
            unbanCard.setVisibility(View.GONE);
            shoutoutCard.setVisibility(View.GONE);
            mentionCard.setVisibility(View.GONE);
            copyCard.setVisibility(View.GONE);
            chCard.setVisibility(View.GONE);
        } else {
            // Any chatType not matched above gets no actions, only the username and the message
            // list.
            btnLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
