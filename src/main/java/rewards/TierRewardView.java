package rewards;

/** The tier-reward settings screen as its presenter reports to it. */
public interface TierRewardView {
    /**
     * The picked sound: its path, its file name and whether it can be played (see
     * audio.AudioSelectCallback, which this mirrors).
     */
    void onRedeemResult(String returnMessage, String subscriberName, boolean expectedMessage);
}
