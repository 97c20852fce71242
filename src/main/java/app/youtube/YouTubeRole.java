package app.youtube;

/** What the author of a YouTube live-chat message is in that chat (authorDetails' isChat* flags). */
public enum YouTubeRole {
    /** isChatOwner: the channel whose stream it is. */
    OWNER,
    /** isChatModerator. */
    MODERATOR,
    /** isChatSponsor: a channel member. */
    MEMBER
}
