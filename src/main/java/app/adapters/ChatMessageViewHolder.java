/*
 * Caches the views of one chat row and sends the formatted message to the right view for the row's
 * chat type. The constructor looks up every view once. The caller must then set chatType before
 * calling selectNameView or setMessageText, because both switch on it and a switch on a null
 * String throws a NullPointerException. Highlighted, sticker and restricted types use their own
 * views, while plain chat and system rows use the name view.
 */
package app.adapters;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ChatMessageViewHolder extends ViewHolder {

    public final LinearLayout container;

    public final AppCompatTextView nameView;

    public final LinearLayout badgeContainer;

    public final LinearLayout detailContainer;

    public final AppCompatTextView timeView;

    public final AppCompatTextView stickerView;

    public final AppCompatTextView highlightView;

    public final AppCompatTextView restrictedView;

    public final View divider;

    public final TextView messageView;

    public final TextView subtitleView;

    public final TextView extraView;

    public final TextView badgeView;

    /**
     * Picks the branch in both methods; as a plain field, a recycled holder keeps the previous
     * row's type until it is overwritten.
     */
    public String chatType;

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(2131362009);
        this.nameView = itemView.findViewById(2131362012);
        this.badgeContainer = itemView.findViewById(2131362003);
        this.detailContainer = itemView.findViewById(2131361998);
        this.timeView = itemView.findViewById(2131362011);
        this.restrictedView = itemView.findViewById(2131362010);
        this.highlightView = itemView.findViewById(2131362006);
        this.stickerView = itemView.findViewById(2131362007);
        this.divider = itemView.findViewById(2131362004);
        this.messageView = itemView.findViewById(2131362001);
        this.subtitleView = itemView.findViewById(2131362002);
        this.extraView = itemView.findViewById(2131361999);
        this.badgeView = itemView.findViewById(2131362000);
    }

    /**
     * Returns the view whose visibility tracks whether there is text: highlightView for the three
     * highlighted types and Super Chat stickers, restrictedView for restricted Twitch chat, and
     * nameView for any other type.
     */
    public final AppCompatTextView selectNameView() {
        AppCompatTextView nameView = null;
        switch(this.chatType) {
            case "youtubeHighlightedChat":
            case "kickHighlightedChat":
            case "twitchHighlightedChat":
            case "youtubeSuperchatSticker": {
                nameView = this.highlightView;
                break;
            }
            case "twitchRestrictedChat": {
                nameView = this.restrictedView;
                break;
            }
            default: {
                nameView = this.nameView;
            }
        }
        return nameView;
    }

    public final void setMessageText(SpannableStringBuilder text) {

        // Visibility is set before the text. Example: an empty builder on a "twitchChat" row hides
        // nameView, then sets its text to the empty string.
        if (text.length() > 0) {
            selectNameView().setVisibility(View.VISIBLE);
        } else {
            selectNameView().setVisibility(View.GONE);
        }
        switch(this.chatType) {
            case "youtubeSuperchatSticker":
            case "kickHighlightedChat":
            case "youtubeHighlightedChat":
            case "twitchHighlightedChat": {
                this.highlightView.setText(text);
                break;
            }
            // Automod rows fall to nameView in selectNameView, so visibility is toggled on
            // nameView while the text lands in messageView.
            case "twitchAutomodChat": {
                this.messageView.setText(text);
                break;
            }
            case "twitchRestrictedChat": {
                this.restrictedView.setText(text);
                break;
            }
            case "twitchChat":
            case "kickChat":
            case "system": {
                this.nameView.setText(text);
                break;
            }
            // Unlisted types only get the visibility change; no view's text is updated.
            default: {
                break;
            }
        }
    }

}
