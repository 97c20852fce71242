/*
 * Keeps ClickAction's empty tap handling and only passes its kind up.
 */
package actions;

/** The snackbar dismiss action under the name TierRewardsEditRewardActivity uses. */
public final class MessageAction extends ClickAction {
    public MessageAction(int kind) {
        super(kind);
    }
}
