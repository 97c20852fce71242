/*
 * Carries the details of one chat message: who sent it, its text pieces and emojis, a badge,
 * colours, a paid amount with currency, months and tier, and role flags such as moderator or
 * owner. Almost every field has a plain getter only. The sticker alone gets a Lombok-made getter
 * and setter.
 */
package com.mivivan.lorlara.data.youtube;

import lombok.Getter;
import lombok.Setter;

public class MessageContent {

    /**
     * A double here, unlike the string amount in MessageSuperchat.
     */
    private double amount;
    private MessageAuthor author;
    /**
     * Holds one MessageBadge object, not an array, despite the plural name.
     */
    private MessageBadge badges;
    private String bodyBackgroundColor;
    private String color;
    private String currency;
    private String formated;

    private String id;

    private String label;
    /**
     * Each element pairs an emoji with a text piece; the array is null when nothing filled it.
     */
    private MessageContentMessage[] message;
    /**
     * Lombok generates getSticker and setSticker, so this is the only field that outside code can
     * change.
     */
    @Getter
    @Setter
    private MessageSticker sticker;
    private int months;
    private boolean isModerator;
    private boolean isOwner;
    private boolean isVerified;
    private boolean isMembership;
    private boolean isResub;
    private int subscriber;
    private String text;
    private String tier;
    private String timestamp;
    private String tooltip;

    public double getAmount() {
        return amount;
    }

    public MessageAuthor getAuthor() {
        return author;
    }

    public MessageBadge getBadges() {
        return badges;
    }

    public String getBodyBackgroundColor() {
        return bodyBackgroundColor;
    }

    public String getColor() {
        return color;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormated() {
        return formated;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public MessageContentMessage[] getMessage() {
        return message;
    }

    public int getMonths() {
        return months;
    }

    public int getSubscriber() {
        return subscriber;
    }

    public String getText() {
        return text;
    }

    public String getTier() {
        return tier;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTooltip() {
        return tooltip;
    }

    /**
     * The boolean flags use is-prefixed getters named after the fields; each is false unless set.
     */
    public boolean isMembership() {
        return isMembership;
    }

    public boolean isModerator() {
        return isModerator;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public boolean isResub() {
        return isResub;
    }

    public boolean isVerified() {
        return isVerified;
    }

}
