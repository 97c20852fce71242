/*
 * Static helpers for error handling and bus posting. d and l print a throwable's stack trace and
 * return either the default EventBus or a new message builder. f ends a message with the
 * throwable's message, and q writes that message to ConnectionStrategy.log. r and s post
 * LogEvents, and a applies a view state. Each long-named method only calls a one-letter one, so a
 * change there reaches both sets of callers.
 */
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import events.LogEvent;
import logging.ConnectionStrategy;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's own error and bus helpers that R8 gathered into one class under a Play services name:
 * each method is a sequence that many catch blocks and settings screens repeat. The second set of
 * names (reportAndGetBus, appendMessage, ...) are the ones other callers know them by.
 */
public final class A2_2 {

    private A2_2() {
    }

    /** Prints the throwable and hands back the bus, for {@code A2_2.d(e).post(new LogEvent(...))}. */
    public static EventBus d(Throwable throwable) {
        // The trace goes to standard error; the returned bus is the process-wide default, so posts
        // reach every subscriber registered on it.
        throwable.printStackTrace();
        return EventBus.getDefault();
    }

    public static EventBus reportAndGetBus(Throwable throwable) {
        return d(throwable);
    }

    public static EventBus recordException(Throwable throwable) {
        return d(throwable);
    }

    public static EventBus getEventBus(Throwable throwable) {
        return d(throwable);
    }

    /** The text already in the builder followed by the throwable's message. */
    public static String f(Throwable throwable, StringBuilder builder) {
        // The builder itself is changed; a null message appends "null", so "Error: " with a
        // message-less exception gives "Error: null".
        return builder.append(throwable.getMessage()).toString();
    }

    public static String appendMessage(Throwable throwable, StringBuilder builder) {
        return f(throwable, builder);
    }

    /** Prints the throwable and starts a message with the prefix. */
    public static StringBuilder l(Throwable throwable, String prefix) {
        throwable.printStackTrace();
        // A new builder on each call, so nothing carries over between messages.
        return new StringBuilder(prefix);
    }

    public static StringBuilder recordWithPrefix(Throwable throwable, String prefix) {
        return l(throwable, prefix);
    }

    /** Writes the builder's text followed by the throwable's message to the app log under the tag. */
    public static void q(Throwable throwable, StringBuilder builder, Context context, String tag) {
        // f builds the message, so the builder passed in still holds the appended text afterwards.
        ConnectionStrategy.log(context, tag, f(throwable, builder));
    }

    /** Posts a LogEvent without payload, e.g. ("", "RELOAD_SETTINGS"). */
    public static void r(String source, String type, EventBus bus) {
        // Unlike d, this prints no trace, and it posts on the bus passed in.
        bus.post(new LogEvent(source, type));
    }

    public static void post(String source, String type, EventBus bus) {
        r(source, type, bus);
    }

    public static void publish(String source, String type, EventBus bus) {
        r(source, type, bus);
    }

    /** Posts a LogEvent with a payload, e.g. ("OBS", "CONNECTION_VALID", ""). */
    public static void s(String source, String type, String payload, EventBus bus) {
        bus.post(new LogEvent(source, type, payload));
    }

    /** The prefix followed by the number: e(5, "0") is "05". */
    public static String e(int number, String prefix) {
        // No padding: e(12, "0") gives "012", so two-digit output needs a single-digit number.
        return prefix + number;
    }

    /** The two strings joined: the password followed by the salt for the OBS 4 auth hash. */
    public static String g(String first, String second) {
        return first + second;
    }

    /**
     * Applies a fragment operation's final state to its view: 1 takes the view out of its parent,
     * 2 shows it, 3 hides it without keeping its space, 4 hides it keeping its space.
     */
    public static void a(View view, int state) {
        // Any other state, such as 0, leaves the view unchanged.
        switch (state) {
            case 1:
                // Assumes the parent is a ViewGroup; a view with no parent is left as it is.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
