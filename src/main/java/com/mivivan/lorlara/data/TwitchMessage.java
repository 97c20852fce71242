/*
 * Parses one raw IRC chat line into an immutable value holding its tags, prefix, sender name,
 * command and parameters. parseMessage walks the line once with a single position index, in IRC
 * order: tags after '@', prefix after ':', command, then parameters. It tests characters through a
 * one-entry-per-character array and slices substrings from the original string at the same index.
 * Several failure paths are logged to CrashReporter, and two catch blocks also submit the
 * positions at the failure to the crash core's common worker queue. Equality, hashing and toString
 * all rely on fieldValues.
 */
package com.mivivan.lorlara.data;

import app.crashlytics.CrashReporter;

import app.lorlara.tasks.SnoozeAdTask;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import formatting.SqlFormatter;

@SuppressWarnings("unused")
public final class TwitchMessage extends SqlFormatter {
    private final String rawMessage;
    private final String prefix;
    private final String name;
    private final String command;
    private final ArrayList<String> parameters;
    private final HashMap<String, String> metaData;
    private final String message;

    /**
     * The list and map references are stored directly, so later changes a caller makes to them
     * show through parameters() and metaData().
     */
    public TwitchMessage(String rawMessage, String prefix, String name, String command, ArrayList<String> parameters, HashMap<String, String> metaData, String message) {
        this.rawMessage = rawMessage;
        this.prefix = prefix;
        this.name = name;
        this.command = command;
        this.parameters = parameters;
        this.metaData = metaData;
        this.message = message;


    }

    public static TwitchMessage parseMessage(String message){
        int pos = 0;


        // One array entry per character of the message
        String[] messageArray = message.split("(?!^)");


        HashMap<String, String> metaData = new HashMap<>();

        if(messageArray[pos].equals("@")) {

            int nextSpace = message.indexOf(' ');

            if(nextSpace == -1){
                ParseException e = new ParseException("Malformed IRC message", 0);
                CrashReporter.getInstance().logException(e);
            }

            // A tag whose split does not give exactly two parts is stored with a null value. For
            // example "x=a=b" has three parts and "x=" has one, since split drops the trailing
            // empty string. A key that appears twice keeps its last value.
            String[] metaDataQueries = message.substring(1, nextSpace).split(";");

            for (String metaDataQuery : metaDataQueries) {
                String[] metaDataParts = metaDataQuery.split("=");
                String metaDataValue = null;
                if (metaDataParts.length == 2) {
                    metaDataValue = metaDataParts[1];
                }
                metaData.put(metaDataParts[0], metaDataValue);
            }

            // pos is a String index, and the character array is indexed the same way, so it can be
            // used with both.
            pos = nextSpace + 1;
        }

        int startPos = pos;

        try {
            // Skips the spaces between the tag block and the prefix. If the line ends before a
            // non-space character, the index runs past the array and the catch block records the
            // line, startPos and pos.
            while (messageArray[pos].equals(" ")) {
                pos += 1;
            }
        }catch (Exception e){
            CrashReporter.getInstance().setKey("messageArray", message);
            CrashlyticsCore startSession = CrashReporter.getInstance().core;
            // Each SnoozeAdTask is built from the crash core, a key name, the value as a string
            // and 1, then submitted to that core's common worker queue. The later catch block for
            // the command uses the same pattern.
            startSession.workers.common.submit(new SnoozeAdTask(startSession, "startPos", Integer.toString(startPos), 1));
            CrashlyticsCore posSession = CrashReporter.getInstance().core;
            posSession.workers.common.submit(new SnoozeAdTask(posSession, "pos", Integer.toString(pos), 1));
            CrashReporter.getInstance().logException(e);
        }

        String prefix = "";

        // A prefix is read only when ':' sits at the current position. Otherwise prefix stays ""
        // and the name derived from it is "".
        if (messageArray[pos].equals(":")) {

            int nextSpace = message.indexOf(" ", pos);


            if(nextSpace == -1){
                ParseException e = new ParseException("Malformed IRC message", pos);
                CrashReporter.getInstance().logException(e);
            }


            // pos + 1 leaves the leading ':' out of the stored prefix.
            prefix = message.substring(pos + 1, nextSpace);
            pos = nextSpace + 1;

            while (messageArray[pos].equals(" ")) {
                pos += 1;
            }
        }

        int nextSpace = message.indexOf(" ",pos);
        String command = "";
        ArrayList<String> parameters = new ArrayList<>();
        // With no space after the command, the rest of the line becomes the command, or "" if pos
        // is already at or past the end, and parameters stays empty. Example: "PING" gives command
        // "PING".
        if (nextSpace == -1) {
            if(message.length() > pos) {
                command = message.substring(pos);
            }
        } else {
            try {
                command = message.substring(pos, nextSpace);
                pos = nextSpace + 1;
                while (messageArray[pos].equals(" ")) {
                    pos += 1;
                }

                while (pos < messageArray.length) {
                    nextSpace = message.indexOf(" ", pos);
                    // A parameter that begins with ':' is the trailing one: it takes the whole
                    // rest of the line, spaces included, without the colon, and ends the loop.
                    if (messageArray[pos].equals(":")) {
                        parameters.add(message.substring(pos + 1));
                        break;
                    }
                    if (nextSpace != -1) {
                        parameters.add(message.substring(pos,nextSpace));
                        pos = nextSpace + 1;
                        try {
                            // The length check lets trailing spaces run to the end of the line,
                            // where the outer loop condition then stops.
                            while (messageArray.length > pos && messageArray[pos].equals(" ")) {
                                pos += 1;
                            }
                        }catch (Exception e){
                            CrashReporter.getInstance().log("Pos: " + pos + " Message: " + message);
                            CrashReporter.getInstance().logException(e);
                        }
                    }
                    // The last space-free parameter runs to the end of the line. Example: "JOIN
                    // #chan" gives parameters ["#chan"].
                    if (nextSpace == -1) {
                        parameters.add(message.substring(pos));
                        break;
                    }
                }
            }catch(Exception e){
                CrashlyticsCore nextSpaceSession = CrashReporter.getInstance().core;
                nextSpaceSession.workers.common.submit(new SnoozeAdTask(nextSpaceSession, "nextSpaceLocation", Integer.toString(nextSpace), 1));
                CrashlyticsCore posSession = CrashReporter.getInstance().core;
                posSession.workers.common.submit(new SnoozeAdTask(posSession, "pos", Integer.toString(pos), 1));

                CrashReporter.getInstance().logException(e);


            }
        }

        String name = "";
        if(prefix != null) {
            // The name is the part of the prefix before the first '!'. A prefix without '!' is
            // taken whole, and an empty prefix gives "".
            String[] prefixSplit = prefix.split("!");
            name = prefixSplit[0];
        }

        // rawMessage and message both receive the full input line; the chat text itself is only in
        // parameters.
        return new TwitchMessage(message, prefix, name, command, parameters, metaData, message);
    }

    public String command() {
        return command;
    }

    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        // Arrays.equals compares element by element with equals, so the parameter list and tag map
        // are compared by contents, not by identity.
        return Arrays.equals(fieldValues(), ((TwitchMessage) o).fieldValues());
    }

    public String getUserId() {
        // Returns null when the line had no user-id tag, or when that tag had no single value.
        return metaData().get("user-id");
    }

    public int hashCode() {
        // The field-array hash is combined with the class's own hash code, keeping it consistent
        // with equals, which also uses fieldValues.
        return 31 * Arrays.hashCode(fieldValues()) + TwitchMessage.class.hashCode();
    }

    public String message() {
        return message;
    }

    public HashMap<String, String> metaData() {
        return metaData;
    }

    public String name() {
        return name;
    }

    public ArrayList<String> parameters() {
        return parameters;
    }

    public String prefix() {
        return prefix;
    }

    public String rawMessage() {
        return rawMessage;
    }

    public String toString() {
        Object[] values = fieldValues();
        // The names are matched to fieldValues by index, so this string's order must stay the same
        // as the array built in fieldValues.
        String[] names =
                "rawMessage;prefix;name;command;parameters;metaData;message".length() == 0?
                new String[0]:
                "rawMessage;prefix;name;command;parameters;metaData;message".split(";");

        StringBuilder result = new StringBuilder("TwitchMessage[");
        for (int i = 0; i < names.length; i += 1) {
            result.append(names[i]).append("=").append(values[i]);
            if (i != names.length - 1) result.append(", ");
        }
        return result.append("]").toString();
    }

    public Object[] fieldValues() {
        // This order drives equals, hashCode and the name-value pairing in toString, so a field
        // added here also needs a name in toString.
        return new Object[] {rawMessage, prefix, name, command, parameters, metaData, message};
    }
}
