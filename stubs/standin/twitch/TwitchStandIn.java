// Stands in for Twitch (a host program): chat over IRC websockets, EventSub, PubSub, Helix, the sign-in page and the emote services, from one state it holds.
package standin.twitch;

import com.google.gson.JsonObject;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Service;
import standin.WebSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds accounts, their tokens, channels (chat settings, moderators, VIPs, bans, followers, chat
 * messages, AutoMod holds, rewards, markers, the live state, ad schedule, poll, prediction, hype
 * train and outgoing raid) and emote sets (Twitch, BetterTTV, FrankerFaceZ, 7TV). Every protocol
 * part reads and changes this one state: Irc (irc-ws.chat.twitch.tv), EventSub
 * (eventsub.wss.twitch.tv), PubSub (pubsub-edge.twitch.tv), Helix (api.twitch.tv), SignIn
 * (id.twitch.tv) and Emotes (the emote services, recent messages and the image hosts).
 *
 * It starts with the accounts "streamer" (whose channel the triggers use by default), "bob" and
 * "alice". The public methods are the triggers that tests and main()'s console use: chat lines,
 * follows, polls, predictions, hype trains, ad breaks, AutoMod holds, redemptions, raids and the
 * stream going live or offline; each reaches the app the way Twitch would send it.
 */
public final class TwitchStandIn implements Service {
    static final String[] SCOPES = {"chat:read", "chat:edit", "channel:moderate", "channel:read:redemptions",
            "channel:manage:redemptions", "channel:read:ads", "channel:manage:ads", "channel:edit:commercial",
            "channel:manage:broadcast", "channel:read:hype_train", "channel:read:polls", "channel:read:predictions",
            "channel:read:subscriptions", "bits:read", "moderator:read:followers", "moderator:manage:shoutouts",
            "moderator:read:suspicious_users", "moderator:manage:automod", "moderator:manage:chat_settings",
            "moderator:manage:banned_users", "moderator:manage:chat_messages", "moderator:read:moderators"};

    /** One account. */
    public static final class User {
        public final String id;
        public final String login;
        public String displayName;
        public String color;

        User(String id, String login) {
            this.id = id;
            this.login = login;
            // Display names here are the login with its first letter in capitals; on Twitch the
            // account chooses its display name, which may differ in more than case.
            this.displayName = Character.toUpperCase(login.charAt(0)) + login.substring(1);
            // Every account here gets a color taken from its login's hash, whereas a Twitch
            // account that never picked a color has none and its chat tags carry an empty color.
            this.color = String.format("#%06X", login.hashCode() & 0xffffff);
        }

        public String profileImageUrl() {
            // The address is built from the login here; Twitch's profile image addresses carry
            // their own identifier, so there they cannot be derived from the login.
            return "https://static-cdn.jtvnw.net/jtv_user_pictures/" + login + "-profile_image-300x300.png";
        }
    }

    /** One emote of any service: its id, the code that shows it in chat, its owner's user id ("0": global). */
    public static final class Emote {
        public final String id;
        public final String code;
        public final String ownerId;
        public final String setId;
        /** The subscription tier a channel's Twitch emote is for ("1000", "2000" or "3000"). */
        public String tier = "1000";

        Emote(String id, String code, String ownerId, String setId) {
            this.id = id;
            this.code = code;
            this.ownerId = ownerId;
            this.setId = setId;
        }
    }

    /** One chat line that reached the channel. */
    public static final class ChatLine {
        public final String id;
        public final User user;
        public final String text;
        public final long sentAt;
        public final String tags;
        public boolean deleted;

        ChatLine(String id, User user, String text, long sentAt, String tags) {
            this.id = id;
            this.user = user;
            this.text = text;
            this.sentAt = sentAt;
            this.tags = tags;
        }
    }

    /** A message AutoMod holds until a moderator allows or denies it. */
    public static final class Held {
        public final String id;
        public final User user;
        public final String text;
        public String status = "pending";

        Held(String id, User user, String text) {
            this.id = id;
            this.user = user;
            this.text = text;
        }
    }

    /** A poll or a prediction: its choices (outcomes) and their votes (users, points). */
    public static final class Vote {
        public final String id = UUID.randomUUID().toString();
        public final String title;
        public final List<String> choices;
        public final List<String> choiceIds = new ArrayList<>();
        public final int[] votes;
        public final int[] points;
        public final Instant startedAt = Instant.now();
        public final Instant endsAt;
        public String status = "active";

        Vote(String title, int seconds, String... choices) {
            this.title = title;
            this.choices = Arrays.asList(choices);
            for (int i = 0; i < choices.length; i++) {
                choiceIds.add(UUID.randomUUID().toString());
            }
            this.votes = new int[choices.length];
            this.points = new int[choices.length];
            this.endsAt = startedAt.plusSeconds(seconds);
        }
    }

    /** A chatter's subscription to a channel: its tier ("1000", "2000" or "3000") and how many months it has lasted. */
    public static final class Subscription {
        public final String tier;
        public final int months;

        Subscription(String tier, int months) {
            this.tier = tier;
            this.months = months;
        }

        /** The version of the channel's subscriber badge it shows: the tier (none for tier 1) plus 0, 3, 6 or 12 months. */
        String badgeVersion() {
            int step = months >= 12 ? 12 : months >= 6 ? 6 : months >= 3 ? 3 : 0;
            return Integer.toString((tier.equals("1000") ? 0 : Integer.parseInt(tier)) + step);
        }
    }

    /** A channel point reward. */
    public static final class Reward {
        public final String id = UUID.randomUUID().toString();
        public String title;
        public int cost;
        public String prompt = "";
        public boolean enabled = true;
        public boolean paused;
        public boolean inputRequired;

        Reward(String title, int cost) {
            this.title = title;
            this.cost = cost;
        }
    }

    /** One broadcaster's channel. */
    public static final class Channel {
        public final User owner;
        /** Slow mode wait in seconds, 0 when off. */
        public int slow;
        /** Followers-only minimum follow age in minutes, -1 when off. */
        public int followers = -1;
        public boolean subsOnly;
        public boolean emoteOnly;
        public boolean uniqueChat;
        public final Set<String> moderators = new LinkedHashSet<>();
        public final Set<String> vips = new LinkedHashSet<>();
        /** Banned user ids and when the ban ends (epoch millis; 0: permanent). */
        public final Map<String, Long> bans = new LinkedHashMap<>();
        /** Follower user ids and since when (epoch millis). */
        public final Map<String, Long> followedBy = new LinkedHashMap<>();
        public final List<ChatLine> lines = new ArrayList<>();
        public final Map<String, Held> held = new LinkedHashMap<>();
        public final Map<String, Reward> rewards = new LinkedHashMap<>();
        public final List<JsonObject> markers = new ArrayList<>();
        public final List<Emote> emotes = new ArrayList<>();
        /** Subscriber user ids and their subscriptions. */
        public final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
        public final List<Emote> bttv = new ArrayList<>();
        public final List<Emote> ffz = new ArrayList<>();
        public final List<Emote> sevenTv = new ArrayList<>();
        public final String sevenTvSetId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        /** When the stream went live (epoch millis), 0 while offline. */
        public long liveSince;
        /** The live stream's viewers, as the test's goLive(n) sets them. */
        public int viewers;
        public int snoozes = 3;
        public long nextAdAt;
        public long lastShoutout;
        public Vote poll;
        public Vote prediction;
        public JsonObject hypeTrain;
        /** The outgoing raid while it is pending: its PubSub raid object. */
        public JsonObject raid;

        Channel(User owner) {
            this.owner = owner;
        }

        public boolean isModerator(User user) {
            return user.id.equals(owner.id) || moderators.contains(user.id);
        }

        /** Whether the user may not chat now: a ban, or a timeout that has not ended. */
        public boolean isBanned(String userId) {
            Long until = bans.get(userId);
            return until != null && (until == 0 || until > System.currentTimeMillis());
        }
    }

    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByLogin = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final List<Emote> globalEmotes = new ArrayList<>();
    final List<Emote> bttvGlobal = new ArrayList<>();
    final List<Emote> ffzGlobal = new ArrayList<>();
    final List<Emote> sevenTvGlobal = new ArrayList<>();
    final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "standin-twitch-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001;
    private final String defaultChannel;

    final Irc irc = new Irc(this);
    final EventSub eventSub = new EventSub(this);
    final PubSub pubSub = new PubSub(this);
    final Helix helix = new Helix(this);
    final Emotes emoteServices = new Emotes(this);
    final SignIn signIn = new SignIn(this);

    public TwitchStandIn() {
        globalEmotes.add(new Emote("25", "Kappa", "0", "0"));
        globalEmotes.add(new Emote("425618", "LUL", "0", "0"));
        globalEmotes.add(new Emote("305954156", "PogChamp", "0", "0"));
        bttvGlobal.add(new Emote("54fa8f1401e468494b85b537", "SourPls", "0", null));
        ffzGlobal.add(new Emote("25927", "ZreknarF", "0", "3"));
        sevenTvGlobal.add(new Emote("60ae958e229664e8667aea38", "EZ", "0", null));
        Channel streamer = channel(user("streamer").login);
        defaultChannel = streamer.owner.login;
        String id = streamer.owner.id;
        streamer.emotes.add(new Emote("emotesv2_" + id + "hype", "streamerHype", id, "300" + id));
        streamer.bttv.add(new Emote("5f1b0186cf6d2144653d2970", "catJAM", id, null));
        streamer.ffz.add(new Emote("128054", "OMEGALUL", id, "4" + id));
        streamer.sevenTv.add(new Emote("60aed4fe423a803ccae373d3", "peepoHappy", id, streamer.sevenTvSetId));
        user("bob");
        user("alice");
    }

    @Override
    public List<String> hosts() {
        return Arrays.asList("api.twitch.tv", "id.twitch.tv", "irc-ws.chat.twitch.tv", "eventsub.wss.twitch.tv",
                "pubsub-edge.twitch.tv", "static-cdn.jtvnw.net", "api.betterttv.net", "cdn.betterttv.net",
                "api.frankerfacez.com", "cdn.frankerfacez.com", "7tv.io", "events.7tv.io", "cdn.7tv.app",
                "recent-messages.robotty.de");
    }

    @Override
    public HttpResponse http(HttpRequest request) throws IOException {
        switch (request.host()) {
            case "api.twitch.tv":
                return helix.http(request);
            case "id.twitch.tv":
                return signIn.http(request);
            default:
                return emoteServices.http(request);
        }
    }

    @Override
    public WebSocket.Listener upgrade(HttpRequest request) {
        switch (request.host()) {
            case "irc-ws.chat.twitch.tv":
                return irc;
            case "eventsub.wss.twitch.tv":
                return request.path.equals("/ws") ? eventSub : null;
            case "pubsub-edge.twitch.tv":
                return pubSub;
            default:
                return null;
        }
    }

    @Override
    public void close() {
        timers.shutdownNow();
        emoteServices.close();
    }

    // --- State ---

    /** The account with that login, made when it does not exist yet. */
    public synchronized User user(String login) {
        String key = login.toLowerCase(Locale.ROOT);
        User user = usersByLogin.get(key);
        if (user == null) {
            user = new User(Integer.toString(nextUserId++), key);
            usersByLogin.put(key, user);
            usersById.put(user.id, user);
        }
        return user;
    }

    synchronized User userById(String id) {
        return id == null ? null : usersById.get(id);
    }

    synchronized User knownUser(String login) {
        return login == null ? null : usersByLogin.get(login.toLowerCase(Locale.ROOT));
    }

    /** The channel of that broadcaster, made when it does not exist yet. */
    public synchronized Channel channel(String login) {
        User owner = user(login);
        return channels.computeIfAbsent(owner.id, key -> new Channel(owner));
    }

    synchronized Channel channelById(String id) {
        User owner = userById(id);
        return owner == null ? null : channel(owner.login);
    }

    /** A user access token of the account (made on first use), as the sign-in page gives it. */
    public synchronized String token(String login) {
        User user = user(login);
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(user.id)) {
                return entry.getKey();
            }
        }
        return newToken(user);
    }

    synchronized String newToken(User user) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            token.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(36)));
        }
        // Tokens here never expire and are never revoked, whereas Twitch user access tokens expire
        // and fail validation afterwards.
        tokens.put(token.toString(), user.id);
        return token.toString();
    }

    /** The account a token belongs to, or null for an unknown token. */
    synchronized User userOfToken(String token) {
        return token == null ? null : userById(tokens.get(token));
    }

    /** The emotes a chatter can use in a channel: the global ones and those of the channel's own that its owner or a subscriber of their tier (or a higher one) may use. */
    synchronized List<Emote> usableEmotes(Channel channel, User user) {
        List<Emote> emotes = new ArrayList<>(globalEmotes);
        Subscription subscription = channel.subscriptions.get(user.id);
        for (Emote emote : channel.emotes) {
            if (user == channel.owner || subscription != null && subscription.tier.compareTo(emote.tier) >= 0) {
                emotes.add(emote);
            }
        }
        return emotes;
    }

    static String now() {
        return Instant.now().toString();
    }

    static String time(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    // --- Triggers ---

    /** A chat line from that user in the default channel, as another chatter's client sends it. */
    public void sendChat(String login, String text) {
        sendChat(login, defaultChannel, text);
    }

    public void sendChat(String login, String channelLogin, String text) {
        irc.chat(null, null, user(login), channel(channelLogin), text, true);
    }

    /** The lines of a channel's chat, oldest first. */
    public synchronized List<ChatLine> chat(String channelLogin) {
        return new ArrayList<>(channel(channelLogin).lines);
    }

    /** How many chat connections (signed in or anonymous) have joined the channel. */
    /** The chat connections signed in as that account (the app's reader and sender). */
    public int chatConnections(String login) {
        return irc.signedIn(login.toLowerCase(Locale.ROOT));
    }

    public int chatters(String channelLogin) {
        return irc.joined(channelLogin.toLowerCase(Locale.ROOT));
    }

    /** Whether some EventSub session subscribed to that type. */
    public boolean subscribed(String type) {
        return eventSub.subscriptions.stream().anyMatch(subscription -> subscription.type.equals(type));
    }

    /** Whether some PubSub connection listens to the raids of that channel. */
    public boolean listensToRaids(String channelLogin) {
        return pubSub.listening("raid." + user(channelLogin).id);
    }

    public synchronized boolean isBanned(String channelLogin, String login) {
        return channel(channelLogin).isBanned(user(login).id);
    }

    public void follow(String login) {
        follow(login, defaultChannel);
    }

    public void follow(String login, String channelLogin) {
        User user = user(login);
        Channel channel = channel(channelLogin);
        synchronized (this) {
            channel.followedBy.put(user.id, System.currentTimeMillis());
        }
        eventSub.notify("channel.follow", channel, EventSub.broadcaster(channel,
                "user_id", user.id, "user_login", user.login, "user_name", user.displayName, "followed_at", now()));
    }

    /** Starts a poll in the default channel; it ends by itself after seconds. */
    public Vote startPoll(String title, int seconds, String... choices) {
        Channel channel = channel(defaultChannel);
        Vote poll = new Vote(title, seconds, choices);
        synchronized (this) {
            channel.poll = poll;
        }
        eventSub.notify("channel.poll.begin", channel, EventSub.poll(channel, poll));
        timers.schedule(() -> endPoll(poll, "completed"), seconds, TimeUnit.SECONDS);
        return poll;
    }

    /** A viewer votes for the choice with that index in the running poll. */
    public void votePoll(int choice) {
        Channel channel = channel(defaultChannel);
        Vote poll;
        synchronized (this) {
            poll = channel.poll;
            if (poll == null || !poll.status.equals("active")) {
                return;
            }
            poll.votes[choice]++;
        }
        eventSub.notify("channel.poll.progress", channel, EventSub.poll(channel, poll));
    }

    /** Ends the poll with that status (completed, terminated, archived); an ended poll can still be archived. */
    public void endPoll(Vote poll, String status) {
        Channel channel = channel(defaultChannel);
        synchronized (this) {
            if (poll.status.equals("archived") || !poll.status.equals("active") && !status.equals("archived")) {
                return;
            }
            poll.status = status;
        }
        eventSub.notify("channel.poll.end", channel, EventSub.poll(channel, poll));
    }

    /** Starts a prediction in the default channel, taking predictions for seconds. */
    public Vote startPrediction(String title, int seconds, String... outcomes) {
        Channel channel = channel(defaultChannel);
        Vote prediction = new Vote(title, seconds, outcomes);
        synchronized (this) {
            channel.prediction = prediction;
        }
        eventSub.notify("channel.prediction.begin", channel, EventSub.prediction(channel, prediction, null));
        timers.schedule(() -> lockPrediction(prediction), seconds, TimeUnit.SECONDS);
        return prediction;
    }

    public void predict(int outcome, int points) {
        Channel channel = channel(defaultChannel);
        Vote prediction;
        synchronized (this) {
            prediction = channel.prediction;
            if (prediction == null || !prediction.status.equals("active")) {
                return;
            }
            prediction.votes[outcome]++;
            prediction.points[outcome] += points;
        }
        eventSub.notify("channel.prediction.progress", channel, EventSub.prediction(channel, prediction, null));
    }

    public void lockPrediction(Vote prediction) {
        synchronized (this) {
            if (!prediction.status.equals("active")) {
                return;
            }
            prediction.status = "locked";
        }
        eventSub.notify("channel.prediction.lock", channel(defaultChannel), EventSub.prediction(channel(defaultChannel), prediction, null));
    }

    /** Ends the prediction: winner is an outcome index, or -1 to cancel it. */
    public void resolvePrediction(int winner) {
        Channel channel = channel(defaultChannel);
        Vote prediction;
        synchronized (this) {
            prediction = channel.prediction;
            if (prediction == null || prediction.status.equals("resolved") || prediction.status.equals("canceled")) {
                return;
            }
            prediction.status = winner < 0 ? "canceled" : "resolved";
        }
        eventSub.notify("channel.prediction.end", channel, EventSub.prediction(channel, prediction, winner < 0 ? null : prediction.choiceIds.get(winner)));
    }

    /** A hype train contribution (bits or a subscription) by that user; the first one starts the train. */
    public void hypeTrain(String login, String type, int total) {
        Channel channel = channel(defaultChannel);
        eventSub.hypeTrain(channel, user(login), type, total);
    }

    /** An ad break of that length starts in the default channel. */
    public void adBreak(int seconds) {
        Channel channel = channel(defaultChannel);
        eventSub.notify("channel.ad_break.begin", channel, EventSub.broadcaster(channel, "duration_seconds", seconds,
                "started_at", now(), "is_automatic", true, "requester_user_id", channel.owner.id,
                "requester_user_login", channel.owner.login, "requester_user_name", channel.owner.displayName));
    }

    /** The default channel goes live with that many viewers. */
    public void goLive(int viewers) {
        Channel channel = channel(defaultChannel);
        synchronized (this) {
            channel.viewers = viewers;
            channel.liveSince = System.currentTimeMillis();
            channel.nextAdAt = channel.liveSince + 3600_000L;
        }
        eventSub.notify("stream.online", channel, EventSub.broadcaster(channel, "id", Long.toString(channel.liveSince),
                "type", "live", "started_at", time(channel.liveSince)));
    }

    public void goOffline() {
        Channel channel = channel(defaultChannel);
        synchronized (this) {
            channel.liveSince = 0;
        }
        eventSub.notify("stream.offline", channel, EventSub.broadcaster(channel));
    }

    /** AutoMod holds a message that user sent to the default channel; returns its message id. */
    public String holdAutomod(String login, String text) {
        Channel channel = channel(defaultChannel);
        Held held = new Held(UUID.randomUUID().toString(), user(login), text);
        synchronized (this) {
            channel.held.put(held.id, held);
        }
        eventSub.notify("automod.message.hold", channel, EventSub.automod(channel, held, null));
        return held.id;
    }

    public synchronized String automodStatus(String messageId) {
        for (Channel channel : channels.values()) {
            Held held = channel.held.get(messageId);
            if (held != null) {
                return held.status;
            }
        }
        return null;
    }

    /** That user redeems a reward of the default channel (made when missing) with the text typed. */
    public void redeem(String login, String rewardTitle, String input) {
        Channel channel = channel(defaultChannel);
        Reward reward;
        synchronized (this) {
            reward = channel.rewards.values().stream().filter(r -> r.title.equals(rewardTitle)).findFirst().orElse(null);
            if (reward == null) {
                reward = new Reward(rewardTitle, 100);
                reward.inputRequired = !input.isEmpty();
                channel.rewards.put(reward.id, reward);
            }
        }
        User user = user(login);
        if (!input.isEmpty()) {
            irc.chat(null, reward.id, user, channel, input, true);
        }
        eventSub.notify("channel.channel_points_custom_reward_redemption.add", channel, EventSub.broadcaster(channel,
                "id", UUID.randomUUID().toString(), "user_id", user.id, "user_login", user.login, "user_name", user.displayName,
                "user_input", input, "status", "unfulfilled", "redeemed_at", now(),
                "reward", standin.Json.obj("id", reward.id, "title", reward.title, "cost", reward.cost, "prompt", reward.prompt)));
    }

    /** Another channel raids the default channel with that many viewers (a USERNOTICE in chat). */
    public void incomingRaid(String fromLogin, int viewers) {
        irc.raid(user(fromLogin), channel(defaultChannel), viewers);
    }

    /** The default channel starts raiding that channel, as its Raid button or Helix does. */
    public boolean startRaid(String toLogin) {
        return pubSub.startRaid(channel(defaultChannel), user(toLogin)) != null;
    }

    /** The pending raid of the default channel goes now. */
    public void raidNow() {
        pubSub.raidGo(channel(defaultChannel));
    }

    public void cancelRaid() {
        pubSub.cancelRaid(channel(defaultChannel));
    }

    /** A 7TV emote is added to (or, with add false, removed from) the default channel's set. */
    public void sevenTvEmote(String code, boolean add) {
        emoteServices.changeSevenTv(channel(defaultChannel), code, add);
    }

    /** That user subscribes to the default channel at a tier ("1000", "2000" or "3000"), subscribed for that many months. */
    public synchronized void subscribe(String login, String tier, int months) {
        channel(defaultChannel).subscriptions.put(user(login).id, new Subscription(tier, months));
    }

    /** The default channel's emote with that code (added when missing) becomes one of that subscription tier. */
    public synchronized Emote emoteTier(String code, String tier) {
        Channel channel = channel(defaultChannel);
        String id = channel.owner.id;
        Emote emote = channel.emotes.stream().filter(e -> e.code.equals(code)).findFirst().orElse(null);
        if (emote == null) {
            emote = new Emote("emotesv2_" + id + code.toLowerCase(Locale.ROOT), code, id, "300" + id);
            channel.emotes.add(emote);
        }
        emote.tier = tier;
        return emote;
    }

    /** Reads trigger lines (see help) for main(). */
    public void console(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        System.out.println("Twitch stand-in; token of streamer: " + token("streamer") + "; type help for the triggers");
        for (String line; (line = reader.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "token": System.out.println(token(words[1])); break;
                    case "chat": sendChat(words[1], words[2]); break;
                    case "follow": follow(words[1]); break;
                    case "poll": startPoll(words[1], 60, words[2].split(" ")); break;
                    case "vote": votePoll(Integer.parseInt(words[1])); break;
                    case "prediction": startPrediction(words[1], 60, words[2].split(" ")); break;
                    case "resolve": resolvePrediction(Integer.parseInt(words[1])); break;
                    case "hypetrain": hypeTrain(words[1], "bits", Integer.parseInt(words[2])); break;
                    case "ad": adBreak(Integer.parseInt(words[1])); break;
                    case "live": goLive(Integer.parseInt(words[1])); break;
                    case "offline": goOffline(); break;
                    case "automod": System.out.println(holdAutomod(words[1], words[2])); break;
                    case "redeem": redeem(words[1], words[2], ""); break;
                    case "raided": incomingRaid(words[1], Integer.parseInt(words[2])); break;
                    case "raid": startRaid(words[1]); break;
                    case "raidnow": raidNow(); break;
                    case "7tv": sevenTvEmote(words[1], true); break;
                    default:
                        System.out.println("token LOGIN | chat LOGIN TEXT | follow LOGIN | poll TITLE CHOICE... | vote N"
                                + " | prediction TITLE OUTCOME... | resolve N | hypetrain LOGIN BITS | ad SECONDS | live VIEWERS | offline"
                                + " | automod LOGIN TEXT | redeem LOGIN TITLE | raided LOGIN VIEWERS | raid LOGIN | raidnow | 7tv CODE");
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
    }
}
