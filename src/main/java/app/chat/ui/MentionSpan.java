/*
 * Clickable span over a user name; a click posts an APPEND_CHAT_MESSAGE event carrying "@bob " for
 * a user named bob.
 */
package app.chat.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import org.greenrobot.eventbus.EventBus;

public final class MentionSpan extends ClickableSpan
{
	public final ChatMessage message;

	public MentionSpan(ChatMessage paramChatMessage) {
		message = paramChatMessage;
	}

	@Override
	public final void onClick(View paramView) {
		EventBus.getDefault().post(new events.AutoModEvent("APPEND_CHAT_MESSAGE", "@" + message.getUsername() + " "));
	}

	/**
	 * The empty body keeps the span looking like plain text, with no link color or underline.
	 */
	@Override
	public final void updateDrawState(TextPaint paramTextPaint) {
	}
}
