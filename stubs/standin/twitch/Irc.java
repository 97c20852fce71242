// Part of the Twitch stand-in: chat, IRC over WebSocket (irc-ws.chat.twitch.tv).
package standin.twitch;

import standin.WebSocket;
import standin.twitch.TwitchStandIn.Channel;
import standin.twitch.TwitchStandIn.ChatLine;
import standin.twitch.TwitchStandIn.Emote;
import standin.twitch.TwitchStandIn.Subscription;
import standin.twitch.TwitchStandIn.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CAP REQ (twitch.tv/tags, commands, membership), PASS and NICK (a token of that account, or an
 * anonymous justinfan nick; anything else gets "Login authentication failed" and is closed), JOIN
 * (USERSTATE, ROOMSTATE, NAMES), PART, PING, and PRIVMSG: checked against bans, timeouts and the
 * chat modes (a NOTICE when refused), kept in the channel with its tags (emotes found in the text)
 * and relayed to every other connection in the channel. Moderation from Helix comes out as
 * CLEARCHAT, CLEARMSG, ROOMSTATE and NOTICE lines, announcements and raids as USERNOTICE.
 */
final class Irc implements WebSocket.Listener {
    /** One client connection. */
    static final class Connection {
        final WebSocket socket;
        String pass;
        User user;
        String nick;
        boolean registered;
        boolean tags;
        boolean commands;
        final Set<String> joined = new LinkedHashSet<>();

        Connection(WebSocket socket) {
            this.socket = socket;
        }

        void send(String line) {
            try {
                socket.sendText(line + "\r\n");
            } catch (IOException gone) {
                // The connection ended; closed() drops it.
            }
        }
    }

    private final TwitchStandIn twitch;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Map<String, Long> lastLine = new LinkedHashMap<>();

    Irc(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    @Override
    public void opened(WebSocket socket) {
        Connection connection = new Connection(socket);
        socket.state = connection;
        connections.add(connection);
    }

    @Override
    public void closed(WebSocket socket) {
        connections.remove((Connection) socket.state);
    }

    @Override
    public void message(WebSocket socket, String text) throws IOException {
        for (String line : text.split("\r?\n")) {
            if (!line.isEmpty()) {
                handle((Connection) socket.state, line);
            }
        }
    }

    private void handle(Connection c, String line) throws IOException {
        if (line.startsWith("@")) {
            line = line.substring(line.indexOf(' ') + 1);
        }
        if (line.startsWith(":")) {
            line = line.substring(line.indexOf(' ') + 1);
        }
        int trailingAt = line.indexOf(" :");
        String trailing = trailingAt < 0 ? null : line.substring(trailingAt + 2);
        String[] words = (trailingAt < 0 ? line : line.substring(0, trailingAt)).trim().split(" +");
        String command = words[0].toUpperCase(Locale.ROOT);
        String first = words.length > 1 ? words[1] : trailing;
        switch (command) {
            case "CAP":
                if (words.length > 1 && words[1].equals("REQ") && trailing != null) {
                    for (String cap : trailing.split(" ")) {
                        if (!cap.equals("twitch.tv/tags") && !cap.equals("twitch.tv/commands") && !cap.equals("twitch.tv/membership")) {
                            c.send(":tmi.twitch.tv CAP * NAK :" + trailing);
                            return;
                        }
                    }
                    c.tags |= trailing.contains("twitch.tv/tags");
                    c.commands |= trailing.contains("twitch.tv/commands");
                    c.send(":tmi.twitch.tv CAP * ACK :" + trailing);
                } else if (words.length > 1 && words[1].equals("LS")) {
                    c.send(":tmi.twitch.tv CAP * LS :twitch.tv/tags twitch.tv/commands twitch.tv/membership");
                }
                break;
            case "PASS":
                c.pass = first == null ? null : first.startsWith("oauth:") ? first.substring(6) : first;
                break;
            case "NICK":
                register(c, first == null ? "" : first.toLowerCase(Locale.ROOT));
                break;
            case "JOIN":
                if (c.registered && first != null) {
                    for (String name : first.split(",")) {
                        join(c, name.startsWith("#") ? name.substring(1).toLowerCase(Locale.ROOT) : name.toLowerCase(Locale.ROOT));
                    }
                }
                break;
            case "PART":
                if (c.registered && first != null) {
                    for (String name : first.split(",")) {
                        String login = name.replace("#", "").toLowerCase(Locale.ROOT);
                        if (c.joined.remove(login)) {
                            c.send(":" + c.nick + "!" + c.nick + "@" + c.nick + ".tmi.twitch.tv PART #" + login);
                        }
                    }
                }
                break;
            case "PRIVMSG":
                if (c.registered && c.user != null && words.length > 1 && trailing != null) {
                    User owner = twitch.knownUser(words[1].replace("#", ""));
                    if (owner != null) {
                        chat(c, null, c.user, twitch.channel(owner.login), trailing, true);
                    }
                }
                break;
            case "PING":
                c.send(":tmi.twitch.tv PONG tmi.twitch.tv :" + (first == null ? "tmi.twitch.tv" : first));
                break;
            case "PONG":
                break;
            default:
                if (c.registered) {
                    c.send(":tmi.twitch.tv 421 " + c.nick + " " + command + " :Unknown command");
                }
        }
    }

    private void register(Connection c, String nick) throws IOException {
        User user = twitch.userOfToken(c.pass);
        boolean anonymous = c.pass == null && nick.startsWith("justinfan");
        if (!anonymous && (user == null || !user.login.equals(nick))) {
            c.send(":tmi.twitch.tv NOTICE * :Login authentication failed");
            c.socket.close(1000, "");
            return;
        }
        c.user = anonymous ? null : user;
        c.nick = nick;
        c.registered = true;
        String[] welcome = {"001 " + nick + " :Welcome, GLHF!", "002 " + nick + " :Your host is tmi.twitch.tv",
                "003 " + nick + " :This server is rather new", "004 " + nick + " :-", "375 " + nick + " :-",
                "372 " + nick + " :You are in a maze of twisty passages, all alike.", "376 " + nick + " :>"};
        for (String line : welcome) {
            c.send(":tmi.twitch.tv " + line);
        }
        if (c.commands && user != null) {
            c.send(tagged(c, "badge-info=;badges=;color=" + user.color + ";display-name=" + escape(user.displayName)
                    + ";emote-sets=" + emoteSets(user) + ";user-id=" + user.id + ";user-type=", ":tmi.twitch.tv GLOBALUSERSTATE"));
        }
    }

    private String emoteSets(User user) {
        Set<String> sets = new LinkedHashSet<>();
        sets.add("0");
        synchronized (twitch) {
            for (Channel channel : twitch.channels.values()) {
                if (channel.owner == user) {
                    for (Emote emote : channel.emotes) {
                        sets.add(emote.setId);
                    }
                }
            }
        }
        return String.join(",", sets);
    }

    private void join(Connection c, String login) {
        User owner = twitch.knownUser(login);
        if (owner == null) {
            c.send(tagged(c, "msg-id=msg_channel_suspended", ":tmi.twitch.tv NOTICE #" + login + " :This channel does not exist or has been suspended."));
            return;
        }
        Channel channel = twitch.channel(login);
        c.joined.add(login);
        c.send(":" + c.nick + "!" + c.nick + "@" + c.nick + ".tmi.twitch.tv JOIN #" + login);
        if (c.commands) {
            if (c.user != null) {
                c.send(tagged(c, userState(c.user, channel), ":tmi.twitch.tv USERSTATE #" + login));
            }
            c.send(tagged(c, roomState(channel), ":tmi.twitch.tv ROOMSTATE #" + login));
        }
        c.send(":" + c.nick + ".tmi.twitch.tv 353 " + c.nick + " = #" + login + " :" + c.nick);
        c.send(":" + c.nick + ".tmi.twitch.tv 366 " + c.nick + " #" + login + " :End of /NAMES list");
    }

    private String userState(User user, Channel channel) {
        synchronized (twitch) {
            boolean mod = channel.moderators.contains(user.id);
            return badges(user, channel) + ";color=" + user.color + ";display-name=" + escape(user.displayName)
                    + ";emote-sets=" + emoteSets(user) + ";mod=" + (mod ? 1 : 0) + subscriber(user, channel) + ";user-type=" + (mod ? "mod" : "");
        }
    }

    static String roomState(Channel channel) {
        return "emote-only=" + (channel.emoteOnly ? 1 : 0) + ";followers-only=" + channel.followers + ";r9k=" + (channel.uniqueChat ? 1 : 0)
                + ";room-id=" + channel.owner.id + ";slow=" + channel.slow + ";subs-only=" + (channel.subsOnly ? 1 : 0);
    }

    /** The badge-info and badges tags: the user's role in the channel and subscriber badge (with its months). */
    private static String badges(User user, Channel channel) {
        String role = "";
        if (user == channel.owner) {
            role = "broadcaster/1";
        } else if (channel.moderators.contains(user.id)) {
            role = "moderator/1";
        } else if (channel.vips.contains(user.id)) {
            role = "vip/1";
        }
        Subscription subscription = channel.subscriptions.get(user.id);
        if (subscription == null) {
            return "badge-info=;badges=" + role;
        }
        return "badge-info=subscriber/" + subscription.months + ";badges=" + role + (role.isEmpty() ? "" : ",")
                + "subscriber/" + subscription.badgeVersion();
    }

    private static String subscriber(User user, Channel channel) {
        return ";subscriber=" + (channel.subscriptions.containsKey(user.id) ? 1 : 0);
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace(";", "\\:").replace(" ", "\\s").replace("\r", "\\r").replace("\n", "\\n");
    }

    private static String tagged(Connection c, String tags, String line) {
        return c.tags ? "@" + tags + " " + line : line;
    }

    /** The emotes tag of a text: "id:start-end,start-end/id:..." in code point positions. */
    static String emotesTag(String text, List<Emote> emotes) {
        Map<String, List<String>> ranges = new LinkedHashMap<>();
        int position = 0;
        for (String word : text.split(" ", -1)) {
            int length = word.codePointCount(0, word.length());
            for (Emote emote : emotes) {
                if (emote.code.equals(word)) {
                    ranges.computeIfAbsent(emote.id, key -> new ArrayList<>()).add(position + "-" + (position + length - 1));
                    break;
                }
            }
            position += length + 1;
        }
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : ranges.entrySet()) {
            parts.add(entry.getKey() + ":" + String.join(",", entry.getValue()));
        }
        return String.join("/", parts);
    }

    /**
     * A chat line from user (from: their connection, null when a trigger sends it). With checks,
     * the channel's bans and chat modes apply and a refused line gets a NOTICE back.
     */
    void chat(Connection from, String rewardId, User user, Channel channel, String text, boolean checks) {
        String login = channel.owner.login;
        String noticeId = null;
        String notice = null;
        String tags;
        long now = System.currentTimeMillis();
        synchronized (twitch) {
            boolean privileged = channel.isModerator(user) || channel.vips.contains(user.id);
            Long last = lastLine.get(channel.owner.id + ":" + user.id);
            Long followed = channel.followedBy.get(user.id);
            List<Emote> emotes = twitch.usableEmotes(channel, user);
            String emotesTag = emotesTag(text, emotes);
            if (!checks) {
                // Sent as it is.
            } else if (text.startsWith("/") && !text.startsWith("/me ")) {
                noticeId = "unrecognized_cmd";
                notice = "Unrecognized command: " + text.split(" ")[0];
            } else if (channel.isBanned(user.id)) {
                long until = channel.bans.get(user.id);
                noticeId = until == 0 ? "msg_banned" : "msg_timedout";
                notice = until == 0 ? "You are permanently banned from talking in " + login + "."
                        : "You are timed out for " + ((until - now + 999) / 1000) + " more seconds.";
            } else if (!privileged && channel.slow > 0 && last != null && now - last < channel.slow * 1000L) {
                noticeId = "msg_slowmode";
                notice = "This room is in slow mode and you are sending messages too quickly. You will be able to talk again in "
                        + ((channel.slow * 1000L - (now - last) + 999) / 1000) + " seconds.";
            } else if (!privileged && channel.followers >= 0 && (followed == null || now - followed < channel.followers * 60_000L)) {
                noticeId = "msg_followersonly";
                notice = "This room is in " + channel.followers + " minutes followers-only mode. Follow " + login + " to join the community!";
            } else if (!privileged && channel.subsOnly) {
                noticeId = "msg_subsonly";
                notice = "This room is in subscribers only mode. To talk, purchase a channel subscription.";
            } else if (!privileged && channel.emoteOnly && !java.util.Arrays.stream(text.split(" ")).filter(word -> !word.isEmpty())
                    .allMatch(word -> emotes.stream().anyMatch(emote -> emote.code.equals(word)))) {
                noticeId = "msg_emoteonly";
                notice = "This room is in emote-only mode.";
            }
            if (notice == null) {
                boolean firstLine = channel.lines.stream().noneMatch(line -> line.user == user);
                boolean mod = channel.moderators.contains(user.id);
                String id = UUID.randomUUID().toString();
                tags = badges(user, channel) + ";color=" + user.color
                        + (rewardId != null ? ";custom-reward-id=" + rewardId : "") + ";display-name=" + escape(user.displayName)
                        + ";emotes=" + emotesTag + ";first-msg=" + (firstLine ? 1 : 0) + ";flags=;id=" + id + ";mod=" + (mod ? 1 : 0)
                        + ";returning-chatter=0;room-id=" + channel.owner.id + subscriber(user, channel) + ";tmi-sent-ts=" + now + ";turbo=0;user-id=" + user.id
                        + ";user-type=" + (mod ? "mod" : "");
                channel.lines.add(new ChatLine(id, user, text, now, tags));
                lastLine.put(channel.owner.id + ":" + user.id, now);
            } else {
                tags = null;
            }
        }
        if (notice != null) {
            if (from != null) {
                from.send(tagged(from, "msg-id=" + noticeId, ":tmi.twitch.tv NOTICE #" + login + " :" + notice));
            }
            return;
        }
        String body = text.startsWith("/me ") ? "\u0001ACTION " + text.substring(4) + "\u0001" : text;
        String line = ":" + user.login + "!" + user.login + "@" + user.login + ".tmi.twitch.tv PRIVMSG #" + login + " :" + body;
        for (Connection c : connections) {
            if (c != from && c.joined.contains(login)) {
                c.send(tagged(c, tags, line));
            }
        }
        if (from != null && from.commands) {
            from.send(tagged(from, userState(user, channel), ":tmi.twitch.tv USERSTATE #" + login));
        }
    }

    int signedIn(String login) {
        return (int) connections.stream().filter(c -> c.registered && c.user != null && c.user.login.equals(login)).count();
    }

    int joined(String login) {
        return (int) connections.stream().filter(c -> c.joined.contains(login)).count();
    }

    /** Sends a line (its tags only to connections that asked for tags) to everyone in the channel. */
    void broadcast(Channel channel, String tags, String line) {
        for (Connection c : connections) {
            if (c.joined.contains(channel.owner.login)) {
                c.send(tags == null ? line : tagged(c, tags, line));
            }
        }
    }

    /** A ban (seconds 0) or timeout of that user, or with target null the whole chat cleared. */
    void clearChat(Channel channel, User target, int seconds) {
        String tags = (seconds > 0 ? "ban-duration=" + seconds + ";" : "") + "room-id=" + channel.owner.id
                + (target != null ? ";target-user-id=" + target.id : "") + ";tmi-sent-ts=" + System.currentTimeMillis();
        broadcast(channel, tags, ":tmi.twitch.tv CLEARCHAT #" + channel.owner.login + (target != null ? " :" + target.login : ""));
    }

    void clearMessage(Channel channel, ChatLine line) {
        broadcast(channel, "login=" + line.user.login + ";room-id=" + channel.owner.id + ";target-msg-id=" + line.id
                + ";tmi-sent-ts=" + System.currentTimeMillis(), ":tmi.twitch.tv CLEARMSG #" + channel.owner.login + " :" + line.text);
    }

    /** A changed chat mode: ROOMSTATE with the changed tag, then the mode's NOTICE. */
    void roomStateChanged(Channel channel, String tag, String noticeId, String notice) {
        broadcast(channel, "room-id=" + channel.owner.id + ";" + tag, ":tmi.twitch.tv ROOMSTATE #" + channel.owner.login);
        broadcast(channel, "msg-id=" + noticeId, ":tmi.twitch.tv NOTICE #" + channel.owner.login + " :" + notice);
    }

    void userNotice(Channel channel, User user, String msgId, String extraTags, String systemMessage, String text) {
        String tags = badges(user, channel) + ";color=" + user.color + ";display-name=" + escape(user.displayName)
                + ";emotes=;flags=;id=" + UUID.randomUUID() + ";login=" + user.login + ";mod=0;msg-id=" + msgId + extraTags
                + ";room-id=" + channel.owner.id + subscriber(user, channel) + ";system-msg=" + escape(systemMessage) + ";tmi-sent-ts="
                + System.currentTimeMillis() + ";user-id=" + user.id + ";user-type=";
        broadcast(channel, tags, ":tmi.twitch.tv USERNOTICE #" + channel.owner.login + (text != null ? " :" + text : ""));
    }

    void raid(User from, Channel channel, int viewers) {
        userNotice(channel, from, "raid", ";msg-param-displayName=" + escape(from.displayName) + ";msg-param-login=" + from.login
                        + ";msg-param-profileImageURL=" + from.profileImageUrl() + ";msg-param-viewerCount=" + viewers,
                viewers + " raiders from " + from.displayName + " have joined!", null);
    }
}
