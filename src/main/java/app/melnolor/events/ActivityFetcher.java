/*
 * Fetches a channel's activity feed from the MelnoLor HTTP API and returns it as a list, blocking
 * whichever thread runs the task. The constructor captures the channel, an ImageLoader used only
 * to look up the shared ClientHolder, and five switches for the activity types. call() turns those
 * values into one query URL, executes a single GET and passes the JSON array from the body to
 * c_2.q, whose result is returned. Failures never throw to the caller: they post a ToastEvent, and
 * for exceptions also a LogEvent, on the default EventBus, and the method returns an empty list.
 */
package app.melnolor.events;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

import com.bumptech.glide.c_2;

import connection.ClientHolder;

import events.LogEvent;
import events.ToastEvent;

import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.google.gson.JsonArray;

import media.ImageLoader;

import parsing.JsonUtil;


public final class ActivityFetcher implements Callable {

    public final ImageLoader context;
    public final String channelId;
    public final boolean includeFollow;
    public final boolean includeSubscriber;
    public final boolean includeCheer;
    public final boolean includeTip;
    public final boolean includeRaid;

    public ActivityFetcher(ImageLoader context, String channelId, boolean includeFollow, boolean includeSubscriber, boolean includeCheer, boolean includeTip, boolean includeRaid) {
        this.includeFollow = includeFollow;
        this.includeSubscriber = includeSubscriber;
        this.includeCheer = includeCheer;
        this.includeTip = includeTip;
        this.includeRaid = includeRaid;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public final Object call() {
        ImageLoader context = this.context;
        String channelId = this.channelId;
        ArrayList parsedEvents = new ArrayList();
        // Tomorrow's date is the upper bound, so activity from earlier today still falls before
        // it.
        String dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDate.now().plusDays(1));
        // Each enabled switch appends its own "types=X&" pair, so enabling follow and raid gives
        // "types=follow&types=raid&". With every switch off the string stays empty and no types
        // parameter is sent.
        String typeFilter = "";
        if (includeFollow) typeFilter += "types=follow&";
        if (includeSubscriber) typeFilter += "types=subscriber&";
        if (includeCheer) typeFilter += "types=cheer&";
        if (includeTip) typeFilter += "types=tip&";
        if (includeRaid) typeFilter += "types=raid&";

        // The trailing '&' from typeFilter is what joins it to mincheer. When typeFilter is empty,
        // the literal '&' before it is the only separator, so the query stays well formed either
        // way.
        String url = "https://api.melnolor.com/kappa/v2/activities/" + channelId + "?after=2019-01-01&before=" + dateFormat + "&" + typeFilter + "mincheer=0&minhost=0&minsub=0&mintip=0&origin= &limit=100";

        try {
            ClientHolder mcc = ClientHolder.get(context);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            // try-with-resources closes the response, and with it the body, on every branch,
            // including when parsing throws.
            try (Response response = mcc.client.newCall(builder.build()).execute()) {
                if (response.isSuccessful()) {
                    // If the body is not a JSON array, getAsJsonArray throws, and the catch below
                    // reports it as a fetch problem.
                    JsonArray arr = JsonUtil.parseString(response.body().string()).getAsJsonArray();
                    parsedEvents = c_2.q(arr);
                } else if (response.code() == 401) {
                    EventBus.getDefault().post(new ToastEvent("Stream buddy can no longer authenticate with MelnoLor. Reset the connection in the Connection screen.", -1));
                } else {
                    EventBus.getDefault().post(new ToastEvent("There was a problem fetching activities from MelnoLor", -1));
                }
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new ToastEvent("There was a problem fetching activities from MelnoLor", -1));
            EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Exception parsing SE activities: {0}", e.getMessage())));
        }
        // This is still the empty list created above unless a successful response was parsed.
        return parsedEvents;
    }
}
