/*
 * Holds one streaming event as plain string fields tagged with a source and an event type, and
 * turns it into a styled display line. Callers fill it through the setters. getEventMessage first
 * switches on source and then on event type, picks a localized pattern, fills it with
 * MessageFormat and bolds the leading name. Gifted MelnoLor subscriptions are grouped as child
 * events in giftedSubs through addGiftedSub. copyEvent duplicates the scalar fields only.
 */
package com.mivivan.lorlara.data;

import app.crashlytics.CrashReporter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.mivivan.lorlara.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

public class Event {

    /**
     * Same value as SE_SUBSCRIBER; Kick events are matched against this name, MelnoLor
     * events against the SE_ name.
     */
    public static final String SUBSCRIPTION           = "subscriber";

    /**
     * Source values compared against getSource() in getEventMessage; any other source renders as
     * the literal UNKNOWN.
     */
    public static final String MELNOLOR         = "melnolor";
    public static final String STREAM_BUDDY           = "streambuddy";
    public static final String TWITCH                 = "twitch";
    public static final String KICK                   = "kick";
    public static final String YOUTUBE                = "youtube";

    /**
     * Event types for the Twitch and StreamBuddy branches; TIER_REDEEM is the only type the
     * StreamBuddy branch renders.
     */
    public static final String CHANNEL_POINT_REDEMPTION  = "channel_point_redemption";
    public static final String POLL                      = "poll";
    public static final String HYPE_TRAIN                = "hype_train";
    public static final String TIER_REDEEM               = "tier_redeem";

    /**
     * MelnoLor event types; SE_SUBSCRIBER has the same text as SUBSCRIPTION, so both constants
     * match the same eventType value.
     */
    public static final String SE_FOLLOW              = "follow";
    public static final String SE_SUBSCRIBER          = "subscriber";
    public static final String SE_CHEER               = "cheer";
    public static final String SE_TIP                 = "tip";
    public static final String SE_RAID                = "raid";

    /**
     * Event types handled in the YOUTUBE branch; any other YouTube type gives an empty line.
     */
    public static final String YOUTUBE_SUPERCHAT         = "superchat";
    public static final String YOUTUBE_SUPERCHAT_STICKER = "superchat_sticker";
    public static final String YOUTUBE_MEMBERSHIP        = "membership";
    public static final String YOUTUBE_MEMBERSHIP_GIFT   = "membership_gift";

    /**
     * Only timeStamp starts null; it is copied and printed but takes no part in rendering.
     */
    private Date             timeStamp;
    /**
     * Text fields start as empty strings rather than null, so the rendering code can call equals,
     * isEmpty and length on them unless a setter has stored null.
     */
    private String           eventType = "";
    private String           source = "";
    private String           message = "";
    /**
     * quantity and amount are numbers kept as text, and each branch reads them its own way: Kick
     * parses quantity with Integer.parseInt, while YouTube compares amount to "0" and "1".
     */
    private String           quantity = "";
    private String           amount = "";
    private String           tier = "";
    private String           streak = "";
    private String           username = "";
    private String           currency = "";
    private String           sender = "";
    private String           eventId = "";
    private String           activityGroupId = "";
    /**
     * Boxed, so setGifted(null) is possible; getEventMessage checks for null before unboxing.
     */
    private Boolean          gifted = false;
    /**
     * Starts empty; for a gifted MelnoLor subscription its size picks between the
     * single-recipient and "N subs" wording.
     */
    private ArrayList<Event> giftedSubs = new ArrayList<>();

    public Event() {}

    /**
     * Copies every field except giftedSubs, so the copy starts with its own empty list. The Date
     * object is shared rather than cloned, and a null argument throws NullPointerException.
     */
    public static Event copyEvent(Event event) {
        Event rval = new Event();

        rval.eventId         = event.eventId;
        rval.eventType       = event.eventType;
        rval.source          = event.source;
        rval.message         = event.message;
        rval.quantity        = event.quantity;
        rval.amount          = event.amount;
        rval.tier            = event.tier;
        rval.streak          = event.streak;
        rval.username        = event.username;
        rval.currency        = event.currency;
        rval.timeStamp       = event.timeStamp;
        rval.gifted          = event.gifted;
        rval.sender          = event.sender;
        rval.activityGroupId = event.activityGroupId;

        return rval;
    }

    /**
     * Appends to the live list; with more than one entry, a gifted MelnoLor subscription switches
     * to the "N subs" wording.
     */
    public void addGiftedSub(Event event) {
        giftedSubs.add(event);
    }

    public String getActivityGroupId() {
        return activityGroupId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * The resource patterns here are filled with MessageFormat, not String.format; the annotation
     * silences lint's format-argument check for this method.
     */
    @SuppressLint("StringFormatInvalid")
    public SpannableStringBuilder getEventMessage(Context context) {

        // A case that matches nothing leaves this builder empty, except unknown MelnoLor types,
        // which show the raw type, and unknown sources, which show UNKNOWN.
        SpannableStringBuilder rval = new SpannableStringBuilder();
        // Shadows the amount field: it holds the parsed MelnoLor subscription count, while
        // getAmount() still returns the field's text.
        int amount;

        // Any exception in the branches below, such as a failed parse or a span that runs past the
        // end of the text, is reported and replaced by an error line.
        try {

            switch (getSource()) {

                case Event.MELNOLOR: {
                    switch (getEventType()) {
                        case Event.SE_SUBSCRIBER: {
                            String t = "Unknown";
                            // Tier codes map to localized names; any other value, including an
                            // empty tier, keeps "Unknown". Example: tier "2000" selects
                            // R.string.tier2.
                            switch (getTier()) {
                                case "prime":
                                    t = context.getString(R.string.prime);
                                    break;
                                case "1000":
                                    t = context.getString(R.string.tier1);
                                    break;
                                case "2000":
                                    t = context.getString(R.string.tier2);
                                    break;
                                case "3000":
                                    t = context.getString(R.string.tier3);
                                    break;
                            }

                            // A null gifted value counts as not gifted, which avoids an unboxing
                            // NullPointerException.
                            if (getGifted() != null && getGifted()) {

                                // The count comes from the child list, not from amount or
                                // quantity; three added gifts give size 3 and the N-subs pattern.
                                // String.valueOf stops MessageFormat from grouping digits, so 1000
                                // stays "1000" and not "1,000".
                                if (getGiftedSubs().size() > 1) {
                                    rval.append(MessageFormat.format(context.getString(R.string.stringWasGiftedNTierSubs), getSender(), String.valueOf(getGiftedSubs().size()), t));
                                } else {
                                    rval.append(MessageFormat.format(context.getString(R.string.stringWasGiftedTierSubTo), getSender(), t, getUsername()));
                                }

                                // Bolds the first sender.length() characters, so the pattern must
                                // start with the sender for the bold to land on the name; if the
                                // text is shorter than that, setSpan throws and the outer catch
                                // takes over.
                                rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getSender().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            } else {

                                try {
                                    // Unparsable amounts, including the empty default, become 0.
                                    // Example: "3" gives the N-times pattern, while "", "0" or "1"
                                    // give the single-subscription one.
                                    amount = Integer.parseInt(getAmount());
                                } catch (NumberFormatException nfe) {
                                    amount = 0;
                                }

                                if (amount > 1) {
                                    rval.append(MessageFormat.format(context.getString(R.string.stringSubscribedNTimes), getUsername(), t, String.valueOf(amount)));
                                } else {
                                    rval.append(MessageFormat.format(context.getString(R.string.stringSubscribedToTier), getUsername(), t));
                                }

                                rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            break;
                        }

                        // Follow, cheer, tip and raid each fill a pattern whose first argument is
                        // the username and bold that many leading characters.
                        case Event.SE_FOLLOW: {
                            rval.append(MessageFormat.format(context.getString(R.string.stringFollowedYou), getUsername()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        case Event.SE_CHEER: {
                            rval.append(MessageFormat.format(context.getString(R.string.stringCheered), getUsername(), getAmount()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        case Event.SE_TIP: {
                            // Amount and currency are passed as stored text, so they appear
                            // without number or currency formatting.
                            rval.append(MessageFormat.format(context.getString(R.string.stringTipped), getUsername(), getAmount(), getCurrency()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        case Event.SE_RAID: {
                            rval.append(MessageFormat.format(context.getString(R.string.stringRaided), getUsername(), getAmount()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        // Unrecognized MelnoLor types show the raw type string unstyled.
                        default: {
                            rval.append(getEventType());
                            break;
                        }
                    }
                    break;
                }

                case Event.STREAM_BUDDY: {
                    // Other StreamBuddy types produce an empty line, not an error.
                    if (Event.TIER_REDEEM.equals(getEventType())) {
                        rval.append(MessageFormat.format(context.getString(R.string.stringSubscribesForPoints), getUsername(), getQuantity()));
                        rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }

                case Event.TWITCH: {
                    // Unknown Twitch types also leave the builder empty.
                    switch (getEventType()) {
                        case CHANNEL_POINT_REDEMPTION: {
                            rval.append(MessageFormat.format(context.getString(R.string.chatRendererStringRedeemedTimes), getUsername(), getQuantity(), getAmount()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }
                        // Unlike most branches, the poll and hype-train lines set no bold span.
                        case POLL: {
                            rval.append(MessageFormat.format(context.getString(R.string.chatRendererStringPollCompleted), getUsername()));
                            break;
                        }
                        case HYPE_TRAIN: {
                            // Only null is guarded; empty strings still pass and fill the pattern
                            // with blanks.
                            if (getQuantity() != null && getAmount() != null)
                                rval.append(MessageFormat.format(context.getString(R.string.chatRendererHypeTrainEnded), getQuantity(), getAmount()));
                            break;
                        }
                    }
                    break;
                }

                case Event.YOUTUBE: {
                    switch (getEventType()) {
                        case Event.YOUTUBE_SUPERCHAT: {
                            rval.append(MessageFormat.format(context.getString(R.string.broadcastChatRendererSuperChat), getUsername(), getAmount()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        case Event.YOUTUBE_SUPERCHAT_STICKER: {
                            rval.append(MessageFormat.format(context.getString(R.string.broadcastChatRendererSuperSticker), getUsername(), getAmount()));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        case Event.YOUTUBE_MEMBERSHIP: {
                            // The months text has two optional parts: amount "0" drops the total
                            // and an empty quantity drops the bracketed part. Example: amount "5"
                            // with quantity "x" gives the months pattern for "5" followed by "
                            // (x)". Amount "0" with an empty quantity leaves months as an empty
                            // string.
                            String months = "";

                            if (!getAmount().equals("0")) {
                                months = MessageFormat.format(context.getString(R.string.stringMonthsTotal), getAmount());
                            }

                            if (!getQuantity().isEmpty()) {
                                months = months + " (" + getQuantity() + ")";
                            }

                            rval.append(MessageFormat.format(context.getString(R.string.broadcastChatRendererNewMembership), getUsername(), months));
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }

                        case Event.YOUTUBE_MEMBERSHIP_GIFT: {

                            // Only the exact text "1" uses the singular pattern; anything else,
                            // including "" or "0", takes the plural pattern with that text as the
                            // count.
                            if (getAmount().equals("1")) {
                                rval.append(MessageFormat.format(context.getString(R.string.broadcastChatRendererSponsorGift), getUsername()));
                            } else {
                                rval.append(MessageFormat.format(context.getString(R.string.broadcastChatRendererSponsorGifts), getUsername(), getAmount()));
                            }

                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        }
                    }

                    break;
                }

                case Event.KICK: {
                    // Other Kick event types leave the line empty.
                    if (Event.SUBSCRIPTION.equals(getEventType())) {

                        if (getGifted() != null && getGifted()) {

                            // Unlike the MelnoLor branch, the gift count comes from quantity and
                            // is parsed strictly: an empty or non-numeric quantity throws here and
                            // ends in the error line.
                            if (Integer.parseInt(getQuantity()) > 1) {
                                rval.append(MessageFormat.format(context.getString(R.string.stringWasGiftedNTierSubsForBonus), getSender(), getQuantity()));
                            } else {
                                rval.append(MessageFormat.format(context.getString(R.string.stringWasGiftedSubTo), getSender(), getUsername()));
                            }

                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getSender().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {

                            // The username goes into the builder ahead of the formatted pattern;
                            // if parseInt then throws, the error text follows that name.
                            rval.append(getUsername());
                            if (Integer.parseInt(getQuantity()) > 1) {
                                rval.append(MessageFormat.format(context.getString(R.string.stringSubscribedForNMonths), getUsername(), getQuantity()));
                            } else {
                                rval.append(MessageFormat.format(context.getString(R.string.stringSubscribedForTheFirstTime), getUsername()));
                            }
                            rval.setSpan(new StyleSpan(Typeface.BOLD), 0, getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    break;
                }
                default: {
                    rval.append("UNKNOWN");
                }
            }

        } catch (Exception e) {
            // Text appended before the failure stays in front of the fallback, so the result can
            // be partial text followed by the error string.
            CrashReporter.getInstance().recordException(e);
            rval.append("Something went wrong...");
        }

        return rval;
    }

    public String getEventType() {
        return eventType;
    }

    /**
     * Returns the boxed value, which is null after setGifted(null).
     */
    public Boolean getGifted() {
        return gifted;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in later rendering.
     */
    public ArrayList<Event> getGiftedSubs() {
        return giftedSubs;
    }

    public String getMessage() {
        return message;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSender() {
        return sender;
    }

    public String getSource() {
        return source;
    }

    public String getStreak() {
        return streak;
    }

    public String getTier() {
        return tier;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public String getUsername() {
        return username;
    }

    public void setActivityGroupId(String activityGroupId) {
        this.activityGroupId = activityGroupId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setGifted(Boolean gifted) {
        this.gifted = gifted;
    }

    /**
     * Replaces the list outright; after setGiftedSubs(null), addGiftedSub and the gifted size
     * check throw NullPointerException.
     */
    public void setGiftedSubs(ArrayList<Event> giftedSubs) {
        this.giftedSubs = giftedSubs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStreak(String streak) {
        this.streak = streak;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // The giftedSubs part prints each child through this same method, so nested gifts appear
        // inline.
        return "Event{" +
            "eventId='" + eventId + '\'' +
            ", eventType='" + eventType + '\'' +
            ", source='" + source + '\'' +
            ", message='" + message + '\'' +
            ", quantity='" + quantity + '\'' +
            ", amount='" + amount + '\'' +
            ", tier='" + tier + '\'' +
            ", streak='" + streak + '\'' +
            ", username='" + username + '\'' +
            ", currency='" + currency + '\'' +
            ", timeStamp=" + timeStamp +
            ", gifted=" + gifted +
            ", sender='" + sender + '\'' +
            ", activityGroupId='" + activityGroupId + '\'' +
            ", giftedSubs=" + giftedSubs +
            '}';
    }
}
