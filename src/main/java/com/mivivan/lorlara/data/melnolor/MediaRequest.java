/*
 * Holds one media request parsed by Gson from JSON and turns its timing and requester fields into
 * display text. Timings are whole seconds. getCalculatedDuration and getCalculatedDurationProgress
 * each choose between the end mark and the plain duration. The two duration string methods format
 * those values as minutes and seconds. getCalculatedDurationString and getRequestedBy put a
 * localized label from the Context first and bold only the value appended after it. The setters
 * let other code fill in or patch an instance after parsing.
 */
package com.mivivan.lorlara.data.melnolor;

import com.google.gson.annotations.SerializedName;
import com.mivivan.lorlara.R;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Gson model of one MelnoLor media request. The isReplay field has no serialized name and is
 * set only through setReplay, so it stays false after parsing.
 */
public class MediaRequest {

    @SerializedName("amount")
    private double amount;
    @SerializedName("channel")
    private String channel;
    @SerializedName("duration")
    private int duration;
    @SerializedName("end")
    private int end;
    @SerializedName("_id")
    private String id;
    private boolean isReplay;
    @SerializedName("message")
    private String message;
    @SerializedName("source")
    private String source;
    @SerializedName("start")
    private int start;
    @SerializedName("statistics")
    private MediaRequestStatistics statistics;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("title")
    private String title;
    @SerializedName("user")
    private MediaRequestUser user;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("voteskips")
    private List<String> voteskips;

    public double getAmount() {
        return amount;
    }

    /**
     * Length in seconds. When end is set (above zero), the length is end minus start; otherwise it
     * is the full duration. For example, start 30 and end 150 give 120, while end 0 and duration
     * 200 give 200, because start is ignored in the fallback.
     */
    public int getCalculatedDuration() {
        return getEnd() > 0 ? getEnd() - getStart() : getDuration();
    }

    /**
     * Returns the end mark when it is set, else the duration. Unlike getCalculatedDuration it does
     * not subtract start, so start 30 and end 150 give 150 here.
     */
    public int getCalculatedDurationProgress() {
        return getEnd() > 0 ? getEnd() : getDuration();
    }

    public SpannableStringBuilder getCalculatedDurationString(Context context) {
        // Splits the seconds into whole minutes and the remainder. For example, 125 gives 2 and 5,
        // shown as 02:05. Minutes are not capped at 59, so 3725 seconds gives 62:05, and %02d pads
        // to two digits without cutting longer values.
        long minutes = TimeUnit.SECONDS.toMinutes(getCalculatedDuration());
        long seconds = getCalculatedDuration() - TimeUnit.MINUTES.toSeconds(minutes);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(context.getString(R.string.label_duration));

        String durationString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        stringBuilder.append(durationString);
        // The bold span covers only the time digits. Its start is counted back from the builder's
        // end, so the label's length need not be known. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at either edge from turning bold.
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.length() - durationString.length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringBuilder;
    }

    public String getChannel() {
        return channel;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Formats the progress value the same way as getCalculatedDurationString, but with no label
     * and no span, so it needs no Context.
     */
    public SpannableStringBuilder getDurationProgressString() {
        long minutes = TimeUnit.SECONDS.toMinutes(getCalculatedDurationProgress());
        long seconds = getCalculatedDurationProgress() - TimeUnit.MINUTES.toSeconds(minutes);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String durationString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        stringBuilder.append(durationString);

        return stringBuilder;
    }

    public int getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public SpannableStringBuilder getRequestedBy(Context context) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(context.getString(R.string.label_request_by));

        // With no user, the result is only the label.
        if (getUser() != null) {
            stringBuilder.append(getUser().getUsername());
            // The bold range is the username's length counted back from the end, so only the name
            // is bold and the label stays plain.
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.length() - getUser().getUsername().length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return stringBuilder;
    }

    public String getSource() {
        return source;
    }

    public int getStart() {
        return start;
    }

    public MediaRequestStatistics getStatistics() {
        return statistics;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public MediaRequestUser getUser() {
        return user;
    }

    public String getVideoId() {
        return videoId;
    }

    public List<String> getVoteskips() {
        return voteskips;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The only place isReplay changes.
     */
    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatistics(MediaRequestStatistics statistics) {
        this.statistics = statistics;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(MediaRequestUser user) {
        this.user = user;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVoteskips(List<String> voteskips) {
        this.voteskips = voteskips;
    }
}
