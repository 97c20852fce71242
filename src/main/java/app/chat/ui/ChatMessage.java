package app.chat.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.Badge;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.data.Emote;

import app.adapters.ChatMessageViewHolder;
import app.cache.IntegerVersionSignature;
import app.cache.ObjectKey;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import androidx.appcompat.content.res.AppCompatResources;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.Key;
import androidx.core.text.util.LinkifyCompat;
import events.LogEvent;
import app.crashlytics.CrashReporter;
import com.bumptech.glide.request.RequestOptions;
import app.util.CommonUtils;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatMessage implements Serializable {

    public final String tag;
    public SpannableString messageText;
    public String username;
    public String userColor;
    public String extraInfo;
    public String subtitle;
    public String displayPrefix;
    public String messageId;
    public String platformId;
    public Boolean enabled;
    public String chatType;
    public String channelPicUrl;
    public ArrayList<Emote> emotes;
    public ArrayList<Emote> bttvEmotes;
    public ArrayList<Emote> ffzEmotes;
    public ArrayList<Emote> sevenTvEmotes;
    public ArrayList<Badge> badges;
    public ArrayList<Badge> primaryBadges;
    public ArrayList<Badge> secondaryBadges;
    public Integer emoteHeight;
    public ChatSettings settings;
    public Integer badgeSize;
    public Context context;
    public String[] colorPalette;


    public ChatMessage(SpannableString messageText) {
        this.messageText = messageText;
        this.chatType = "system";
        this.tag = "";
        this.platformId = "";
    }

    public ChatMessage(Context context, ChatSettings settings, EmoteCache emoteCache, String chatType, String username, String userColor, String badges, ArrayList<Emote> emotes, SpannableString messageText, String platformId, String messageId, String tag, String subTitle, String displayPrefix, String channelPicUrl, String extraInfo) {
        this.enabled = false;
        this.emotes = new ArrayList<>();
        this.badges = new ArrayList<>();
        this.colorPalette = new String[]{"#FF0000", "#0000FF", "#00FF00", "#B22222", "#FF7F50", "#9ACD32",
                "#FF4500", "#2E8B57", "#DAA520", "#D2691E", "#5F9EA0",
                "#1E90FF", "#FF69B4", "#8A2BE2", "#00FF7F"};
        this.context = context;
        this.settings = settings;

        if (chatType.equals("kickChat") || chatType.equals("kickHighlightedChat")){
            this.primaryBadges = this.settings.showBadges ? emoteCache.kickBadges : null;
            this.secondaryBadges = this.settings.showBadges ? emoteCache.badges : null;
        } else{
            this.primaryBadges = this.settings.showBadges ? emoteCache.bttvEmotes : null;
            this.secondaryBadges = this.settings.showBadges ? emoteCache.globalEmotes : null;
        }

        if (this.settings.showBTTV) {
            this.bttvEmotes = new ArrayList<>(emoteCache.channelResults);
        }
        if (this.settings.showFFZ) {
            this.ffzEmotes = new ArrayList<>(emoteCache.ffzGlobal);
        }
        if (this.settings.show7TV) {
            this.sevenTvEmotes = new ArrayList<>(emoteCache.searchResults);
        }
        this.username = username;
        this.userColor = userColor;
        this.messageText = messageText;
        this.emotes = emotes;
        this.platformId = platformId;
        this.chatType = chatType;
        this.messageId = messageId;
        this.displayPrefix = displayPrefix;
        this.tag = tag;
        this.subtitle = subTitle;
        this.channelPicUrl = channelPicUrl;
        this.extraInfo = extraInfo;

        if (badges != null && !badges.isEmpty()) {
            this.badges = new ArrayList<>(3);
            for (String i : badges.split(",")) {
                String[] badgeInfo = i.split("/");

                try {
                    if (this.chatType.equals("youtubeChat") || this.chatType.equals("youtubeHighlightedChat") || this.chatType.equals("youtubeReceiveGiftChat") || this.chatType.equals("youtubeSuperchatSticker")) {
                        Badge badge = new Badge();
                        badge.setUrl(i);
                        badge.setId("YT");
                        badge.setDuration("0");
                        badge.setType("YT");
                        this.badges.add(badge);
                    }  else {
                        if (this.primaryBadges != null) {
                            Optional<Badge> badgeData;

                            badgeData = this.primaryBadges.stream().filter(badge -> {
                                if (badge.getType().equals("normal") && badge.getId().equals(badgeInfo[0]) && badge.getDuration().equals(badgeInfo[1]))
                                    return true;
                                if (badge.getType().equals("gif") && badge.getDuration().equals(badgeInfo[1]) && badge.getId().equals(badgeInfo[0]))
                                    return true;
                                if (badge.getType().equals("staff") && badge.getId().equals(badgeInfo[0]))
                                    return true;

                                return badge.getType().equals("animated") && badge.getDuration().equals(badgeInfo[1]) && badge.getId().equals(badgeInfo[0]);
                            }).findFirst();

                            if (badgeData.isPresent()) {
                                this.badges.add(badgeData.get());
                            } else if (this.secondaryBadges != null) {
                                Optional<Badge> secBadgeData;

                                if (this.chatType.equals("kickChat")) {
                                    secBadgeData = this.secondaryBadges.stream().filter(badge -> {
                                        if (badge.getId().equals(badgeInfo[0]) && badge.getDuration().equals(badgeInfo[1]))
                                            return true;
                                        return badge.getId().equals(badgeInfo[0]);
                                    }).findFirst();
                                } else {
                                    secBadgeData = this.secondaryBadges.stream().filter(badge -> {
                                        if (badge.getType().equals("normal") && badge.getId().equals(badgeInfo[0]) && badge.getDuration().equals(badgeInfo[1]))
                                            return true;
                                        if (badge.getType().equals("gif") && badge.getId().equals(badgeInfo[0]) && badge.getDuration().equals(badgeInfo[1]))
                                            return true;
                                        if (badge.getType().equals("staff") && badge.getId().equals(badgeInfo[0]))
                                            return true;

                                        return badge.getType().equals("animated") && badge.getId().equals(badgeInfo[0]) && badge.getDuration().equals(badgeInfo[1]);
                                    }).findFirst();
                                }

                                secBadgeData.ifPresent(value -> this.badges.add(value));
                            }
                        }
                    }
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception during loading badges: "))));
                }
            }
        } else {
            this.badges = null;
        }
    }

    public SpannableStringBuilder buildMessage(ChatMessageViewHolder viewHolder, Integer textSize) {

        SpannableStringBuilder message = new SpannableStringBuilder();
        if (!messageText.toString().isEmpty()) {

            this.emoteHeight = 50 + (textSize*3);
            this.badgeSize = 36 + (textSize*3);

            MentionSpan mentionSpan = null;
            Pattern pattern;
            Matcher m;

            if (displayPrefix != null) {
                message.append(displayPrefix);
                message.append("\u200a");
            }

            if (settings.showPlatform) {
                message.append(" ");
                message.append("\u200a");
            }

            if(settings.showChannelPic) {
                message.append(" ");
                message.append("\u200a");
            }

            if (badges != null && !badges.isEmpty()) {
                for (int i = 0; i < badges.size(); i++) {
                    message.append(" ");
                    message.append("\u200a");
                }
            }

            if (settings.usernameClickable) {
                mentionSpan = new MentionSpan(this);
            }

            int userNameLength = message.length();
            message.append(this.getUsername());
            message.setSpan(new ForegroundColorSpan(Color.parseColor(this.getColor())), userNameLength, this.getUsername().length() + userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(new StyleSpan(Typeface.BOLD), userNameLength, this.getUsername().length() + userNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (mentionSpan != null) {
                message.setSpan(mentionSpan, userNameLength, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int messageLength;
            pattern = Pattern.compile("^\\u0001ACTION (.*)$");
            m = pattern.matcher(messageText);
            if (m.find()) {
                messageLength = message.length();
                try {
                    messageText = SpannableString.valueOf(" " + messageText.toString().substring(8, messageText.length()));
                    messageText.setSpan(new ForegroundColorSpan(Color.parseColor(this.getColor())), 0, messageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception during compile chat message: "))));
                }
            } else {
                if(!chatType.equals("youtubeReceiveGiftChat"))
                    message.append(": ");
                messageLength = message.length();
                messageText = SpannableString.valueOf(messageText.toString());
            }

            if(chatType.equals("youtubeSuperchatSticker")) {
                message.append(" ");

                com.bumptech.glide.l_2 _requestBuilder = com.bumptech.glide.b_2.d(context).n(messageText.toString());
                _requestBuilder.x(new EmoteSpanTarget(this, viewHolder, message), _requestBuilder);
            } else {
                message.append(messageText);
            }

            if(chatType.equals("youtubeReceiveGiftChat")) {
                message.setSpan(new StyleSpan(Typeface.ITALIC), userNameLength + this.getUsername().length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            LinkifyCompat.addLinks(viewHolder.selectNameView(), message);

            viewHolder.selectNameView().setText(message,
                    TextView.BufferType.SPANNABLE);

            int messageStart = 0;
            int userLength = 0;
            if(displayPrefix != null) {
                messageStart += displayPrefix.length() +1;
                userLength += displayPrefix.length() +1;
            }

            if(settings.showPlatform) {
                messageStart += 2;
                Integer drawableId = 0;
                switch (chatType) {
                    case "twitchChat":
                        drawableId = R.drawable.platform_twitch;
                        break;
                    case "youtubeChat":
                    case "youtubeReceiveGiftChat":
                        drawableId = R.drawable.platform_youtube;
                        break;
                    case "kickChat":
                        drawableId = R.drawable.platform_kick;
                        break;
                }

                com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.d(context);
                com.bumptech.glide.l_2 drawableRequest = requestManager.l(Drawable.class);
                com.bumptech.glide.l_2 _requestBuilder = drawableRequest.y(drawableId);

                // Resource drawables are cached per app version and day/night mode
                Context requestContext = drawableRequest.F;
                String packageName = requestContext.getPackageName();
                ConcurrentHashMap versionKeys = ApplicationVersionSignature.PACKAGE_KEYS;
                Key versionKey = (Key) versionKeys.get(packageName);
                if (versionKey == null) {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = requestContext.getPackageManager().getPackageInfo(requestContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("AppVersionSignature", "Cannot resolve info for" + requestContext.getPackageName(), e);
                        packageInfo = null;
                    }
                    String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
                            : UUID.randomUUID().toString();
                    ObjectKey newKey = new ObjectKey(version);
                    versionKey = (Key) versionKeys.putIfAbsent(packageName, newKey);
                    if (versionKey == null) {
                        versionKey = newKey;
                    }
                }

                int dayNightMode = requestContext.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

                IntegerVersionSignature newSignature = new IntegerVersionSignature(dayNightMode, versionKey);
                _requestBuilder = _requestBuilder.a((RequestOptions) new RequestOptions().signature(newSignature));
                _requestBuilder.x(new DrawableSpanTarget(this, message, userLength, viewHolder, 0), _requestBuilder);
            }
            if (settings.showChannelPic && !channelPicUrl.isEmpty()){
                messageStart += 2;
                com.bumptech.glide.l_2 _requestBuilder = com.bumptech.glide.b_2
                        .d(context)
                        .n(channelPicUrl);
                _requestBuilder.x(new DrawableSpanTarget(this, message, userLength, viewHolder, 1), _requestBuilder);
            }

            if (badges != null && !badges.isEmpty()) {
                if(!badges.isEmpty()) {
                    com.bumptech.glide.l_2 _requestBuilder;
                    Drawable drawable;
                    Bitmap bitmap;
                    InlineDrawableSpan inlineSpan;

                    if(badges.get(0).getType().equals("drawable")) {
                        drawable = AppCompatResources.getDrawable(context, CommonUtils.getKickBadgeRes(badges.get(0).getUrl()));
                        if(drawable != null) {
                            bitmap = CommonUtils.drawableToBitmap(drawable);
                            inlineSpan = new InlineDrawableSpan(new BitmapDrawable(bitmap), 2);

                            inlineSpan.drawable.setBounds(0, 0, badgeSize, badgeSize);
                            message.setSpan(inlineSpan, messageStart , messageStart+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.selectNameView().setText(message, TextView.BufferType.SPANNABLE);
                        }

                    }else {
                        _requestBuilder = com.bumptech.glide.b_2
                                .d(context)
                                .n(badges.get(0).getUrl());
                        _requestBuilder.x(new DrawableSpanTarget(this, message, messageStart, viewHolder, 2), _requestBuilder);
                    }
                }
                if(badges.size() >= 2) {
                    com.bumptech.glide.l_2 _requestBuilder;
                    Drawable drawable;
                    Bitmap bitmap;
                    InlineDrawableSpan inlineSpan;

                    if(badges.get(1).getType().equals("drawable")) {
                        drawable = AppCompatResources.getDrawable(context, CommonUtils.getKickBadgeRes(badges.get(1).getUrl()));
                        if(drawable != null) {
                            bitmap = CommonUtils.drawableToBitmap(drawable);
                            inlineSpan = new InlineDrawableSpan(new BitmapDrawable(bitmap), 2);

                            inlineSpan.drawable.setBounds(0, 0, badgeSize, badgeSize);
                            message.setSpan(inlineSpan, messageStart+2 , messageStart+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.selectNameView().setText(message, TextView.BufferType.SPANNABLE);
                        }

                    }else {
                        _requestBuilder = com.bumptech.glide.b_2
                                .d(context)
                                .n(badges.get(1).getUrl());
                        _requestBuilder.x(new DrawableSpanTarget(this, message, messageStart, viewHolder, 3), _requestBuilder);
                    }
                }

                if(badges.size() >= 3) {
                    com.bumptech.glide.l_2 _requestBuilder;
                    Drawable drawable;
                    Bitmap bitmap;
                    InlineDrawableSpan inlineSpan;

                    if(badges.get(2).getType().equals("drawable")) {
                        drawable = AppCompatResources.getDrawable(context, CommonUtils.getKickBadgeRes(badges.get(2).getUrl()));
                        if(drawable != null) {
                            bitmap = CommonUtils.drawableToBitmap(drawable);
                            inlineSpan = new InlineDrawableSpan(new BitmapDrawable(bitmap), 2);

                            inlineSpan.drawable.setBounds(0, 0, badgeSize, badgeSize);
                            message.setSpan(inlineSpan, messageStart+4 , messageStart+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.selectNameView().setText(message, TextView.BufferType.SPANNABLE);
                        }

                    }else {
                        _requestBuilder = com.bumptech.glide.b_2
                                .d(context)
                                .l(Drawable.class)
                                .y(badges.get(2).getType().equals("drawable")
                                        ? CommonUtils.getKickBadgeRes(badges.get(2).getUrl())
                                        : badges.get(2).getUrl());
                        _requestBuilder.x(new DrawableSpanTarget(this, message, messageStart, viewHolder, 4), _requestBuilder);
                    }
                }

                if(badges.size() >= 4) {
                    com.bumptech.glide.l_2 _requestBuilder;
                    Drawable drawable;
                    Bitmap bitmap;
                    InlineDrawableSpan inlineSpan;

                    if(badges.get(3).getType().equals("drawable")) {
                        drawable = AppCompatResources.getDrawable(context, CommonUtils.getKickBadgeRes(badges.get(3).getUrl()));
                        if(drawable != null) {
                            bitmap = CommonUtils.drawableToBitmap(drawable);
                            inlineSpan = new InlineDrawableSpan(new BitmapDrawable(bitmap), 2);

                            inlineSpan.drawable.setBounds(0, 0, badgeSize, badgeSize);
                            message.setSpan(inlineSpan, messageStart+6 , messageStart+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.selectNameView().setText(message, TextView.BufferType.SPANNABLE);
                        }

                    }else {
                        _requestBuilder = com.bumptech.glide.b_2
                                .d(context)
                                .n(badges.get(3).getUrl());
                        _requestBuilder.x(new DrawableSpanTarget(this, message, messageStart, viewHolder, 5), _requestBuilder);
                    }
                }
            }

            if (emotes != null) {
                Log.d("Emotes", emotes.toString());
                for (int i = 0; i < emotes.size(); i++) {
                    Emote emote = emotes.get(i);
                    String url = "";
                    switch (chatType) {
                        case "twitchChat":
                        case "twitchHighlightedChat":
                        case "twitchRestrictedChat":
                            url = "https://static-cdn.jtvnw.net/emoticons/v2/" + emote.getId() + "/default/light/3.0";
                            break;
                        case "youtubeChat":
                            url = emote.getId();
                            break;
                        case "kickChat":
                        case "kickHighlightedChat":
                            url = "https://files.kick.com/emotes/" + emote.getId() + "/fullsize";
                        default:
                            break;
                    }

                    com.bumptech.glide.l_2 _requestBuilder = com.bumptech.glide.b_2
                            .d(context)
                            .n(url);


                    _requestBuilder.x(new EmoteDrawableTarget(this, viewHolder, emote, messageLength, message), _requestBuilder);
                }
            }

            if(bttvEmotes != null) {
                try {
                    for (Emote emote : bttvEmotes) {
                        if (emote != null && emote.getPattern() != null) {
                            Matcher matcher = emote.getPattern().matcher(message);
                            ArrayList<Integer> startPos = new ArrayList<>();
                            ArrayList<Integer> endPos = new ArrayList<>();
                            boolean found = false;
                            while (matcher.find()) {
                                startPos.add(matcher.start());
                                endPos.add(matcher.start() + emote.getId().length());
                                found = true;
                            }
                            if (found) {
                                emote.setStartPositions(startPos);
                                emote.setEndPositions(endPos);
                                loadEmote(startPos, endPos, message, emote, viewHolder);
                            }
                        }
                    }
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading emote: "))));
                }
            }


            if(ffzEmotes != null) {
                try {
                    for (Emote emote : ffzEmotes) {
                        if (emote != null && emote.getPattern() != null) {
                            Matcher matcher = emote.getPattern().matcher(message);
                            ArrayList<Integer> startPos = new ArrayList<>();
                            ArrayList<Integer> endPos = new ArrayList<>();
                            boolean found = false;
                            while (matcher.find()) {
                                startPos.add(matcher.start());
                                endPos.add(matcher.start() + emote.getId().length());
                                found = true;
                            }
                            if (found) {
                                emote.setStartPositions(startPos);
                                emote.setEndPositions(endPos);
                                loadEmote(startPos, endPos, message, emote, viewHolder);
                            }
                        }
                    }
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading emote: "))));
                }
            }

            if(sevenTvEmotes != null) {
                try {
                    for (Emote emote : sevenTvEmotes) {
                        if (emote != null && emote.getPattern() != null) {
                            Matcher matcher = emote.getPattern().matcher(message);
                            ArrayList<Integer> startPos = new ArrayList<>();
                            ArrayList<Integer> endPos = new ArrayList<>();
                            boolean found = false;
                            while (matcher.find()) {
                                startPos.add(matcher.start());
                                endPos.add(matcher.start() + emote.getId().length());
                                found = true;
                            }
                            if (found) {
                                emote.setStartPositions(startPos);
                                emote.setEndPositions(endPos);
                                loadEmote(startPos, endPos, message, emote, viewHolder);
                            }
                        }
                    }
                } catch (Exception e) {

                    if (this.messageText != null) {
                        CrashReporter.getInstance().d("Message", messageText.toString());
                    }
                    if (this.emotes != null) {
                        CrashReporter.getInstance().d("Emotes", emotes.toString());
                    }

                    A2_2.d(e).post(new LogEvent("ChatMessage", "LOG", A2_2.f(e, new StringBuilder("Exception loading emote: "))));
                }

            }
        }
        return message;
    }

    public String getColor() {
        String color = userColor;
        if (TextUtils.isEmpty(color)) {
            int value = 42;
            if (!username.isEmpty())
                value = username.charAt(0) + username.charAt(username.length() - 1);
            color = colorPalette[value % colorPalette.length];
        }

        if(settings.lightMode.equals("2")) {
            if (settings.useLowContrastDifferentColor &&
                    CommonUtils.isLowContrast(color, "#222220"))
                color = "#ffffff";
        } else {
            if(settings.useLowContrastDifferentColor &&
                    CommonUtils.isLowContrast(color, "#f2f2f2"))
                color = "#000000";
        }
        return color;
    }

    public String getUsername() {
        if (this.username == null)
            return "";

        return this.username;
    }

    public String getTag() {
        if (this.tag == null)
            return "";

        return this.tag;
    }

    /** The platform's id of the message (the constructor's platformId argument). */
    public String getId() {
        return this.platformId;
    }

    /** The sender's user id on the platform (the constructor's subTitle argument). */
    public String getUserId() {
        return this.subtitle;
    }

    public void loadEmote(ArrayList<Integer> startPos, ArrayList<Integer> endPos, SpannableStringBuilder builder, Emote emote, ChatMessageViewHolder viewHolder) {
        com.bumptech.glide.l_2 _requestBuilder;
        if (settings.showAnimatedEmotes && emote.getImageType().equals("gif")) {
            _requestBuilder = (com.bumptech.glide.l_2) com.bumptech.glide.b_2.d(context)
                    .l(GifDrawable.class)
                    .a(com.bumptech.glide.n_2.B)
                    .y(emote.getUrl())
                    .h(Integer.MIN_VALUE, 60);

            _requestBuilder = (com.bumptech.glide.l_2) _requestBuilder.e();
            _requestBuilder.x(new SpanImageTarget(this,
                    viewHolder, startPos, builder, endPos), _requestBuilder);

        } else if (emote.getImageType().equals("webp")) {
            FitCenter decoder = new FitCenter();
            WebpDrawableTransformation transcoder = new WebpDrawableTransformation(decoder);

            com.bumptech.glide.l_2 _requestBuilder_ = (com.bumptech.glide.l_2) com.bumptech.glide.b_2.d(context)
                    .n(emote.getUrl())
                    .q(WebpDrawable.class, transcoder, false);

            _requestBuilder_ = (com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) _requestBuilder_.h(Integer.MIN_VALUE, emoteHeight)).e();
            _requestBuilder_.x(new EmoteImageTarget(viewHolder, startPos, builder, endPos), _requestBuilder_);
        } else {
            _requestBuilder = (com.bumptech.glide.l_2) com.bumptech.glide.b_2.d(context).l(Bitmap.class)
                    .a(com.bumptech.glide.n_2.A)
                    .y(emote.getUrl())
                    .h(Integer.MIN_VALUE, emoteHeight);

            _requestBuilder = (com.bumptech.glide.l_2) _requestBuilder.e();
            _requestBuilder.x(new SpanImageTarget(this,
                    startPos, builder, endPos, viewHolder), _requestBuilder);
        }
    }
}
