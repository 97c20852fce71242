/*
 * Click handler for an AutoMod-held chat message. It posts an approve or deny event carrying the
 * message's platform id on the default EventBus, where a subscriber handles the moderation.
 */
package app.adapters;

import android.view.View;

import app.chat.ui.ChatMessage;
import events.AutoModEvent;
import org.greenrobot.eventbus.EventBus;

public final class AutoModClickListener implements View.OnClickListener {

    public final ChatMessage chat;

    /**
     * 0 selects approve; every other value, for example 1, falls to the deny branch.
     */
    public final int mode;

    public AutoModClickListener(ChatMessage chat, int mode) {
        super();
        this.mode = mode;
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {

        switch(mode) {
            case 0:
                EventBus.getDefault().post(new AutoModEvent(" AUTOMOD_APPROVE_MESSAGE", this.chat.platformId));
                break;
            default:
                EventBus.getDefault().post(new AutoModEvent(" AUTOMOD_DENY_MESSAGE", this.chat.platformId));
                break;
        }

    }

}
