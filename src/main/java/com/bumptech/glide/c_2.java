/*
 * Static helpers for several unrelated jobs. They read Parcel fields in a length-prefixed format
 * where each field header carries its own size, and they resolve theme attributes. They also
 * suspend a coroutine on a Task, run fetch tasks on single-thread executors and wait for them,
 * turn event JSON into Event objects, and build a preference data store delegate. The Parcel
 * readers all rely on w for field sizes, and on the parcel position sitting just after a field
 * header when they are called.
 */
package com.bumptech.glide;

import kotlin.coroutines.Continuation;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import media.ImageLoader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutorListener;

import app.database.ElevenLabsFetchTask;
import app.database.ScreenshotImageConsumer;
import app.chat.ui.ActivityGroupFilter;
import app.melnolor.events.ActivityFetcher;
import app.melnolor.events.SongRequestFetcher;
import replay.ReplayEventTask;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs5.ArrayListSupplier;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.melnolor.MediaRequest;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.text.translate.CharSequenceTranslator;
import org.apache.commons.text.StringEscapeUtils;

import kotlin.coroutines.CoroutineContext;

import logging.ConnectionStrategy;

import kotlin.jvm.internal.Intrinsics;

import callbacks.TaskCallback;

import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt.ScopeDefaults;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.CoroutineDispatcher;

import events.LogEvent;

import kotlin.coroutines.intrinsics.IntrinsicsKt;


import formatting.SqlFormatter;

import app.library.DelegatingHandler;

public abstract class c_2 {
    /**
     * Same lookup as y, but a missing attribute fails with a message naming the use case and the
     * attribute's resource name instead of returning null.
     */
    public static TypedValue A(int attributeResId, Context context, String useCase) {
        TypedValue value = y(context, attributeResId);
        if (value != null) {
            return value;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", useCase, context.getResources().getResourceName(attributeResId)));
    }

    public static void B(Parcel parcel, int header) {
        // Skips a whole field: w consumes the size, which may include an extra int, and the
        // position then jumps past the payload.
        int size = w(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        // The cast is unchecked, so checked exceptions such as those from Task.getException leave
        // a method that does not declare them, without being wrapped.
        throw (T) e;
    }

    /**
     * Reads the object header that opens a serialized object and returns the absolute end position
     * of its body, which the caller later passes to j.
     */
    public static int D(Parcel parcel) {
        int size;
        int header = parcel.readInt();
        int size2 = w(parcel, header);
        int start = parcel.dataPosition();
        // The low 16 bits of the header hold the object header id.
        if ((char) header == '\u4f45') {
            // end is an absolute position; if start plus size overflows int it becomes smaller
            // than start, which the first test catches.
            int end = size2 + start;
            if (end < start || end > parcel.dataSize()) {
                StringBuilder sb = new StringBuilder(46);
                sb.append("Size read is invalid start=");
                sb.append(start);
                sb.append(" end=");
                sb.append(end);
                throw new ParseException(sb.toString(), parcel);
            }
            size = end;
        } else {
            String hexString = Integer.toHexString(header);
            throw new ParseException(hexString.length() != 0 ? "Expected object header. Got 0x".concat(hexString) : new String("Expected object header. Got 0x"), parcel);
        }
        return size;
    }

    /**
     * Maps i in 0..5 to i + 1 and anything else to 1; for example E(3) returns 4 and E(9) returns
     * 1.
     */
    public static int E(int i) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int index = 0; index < 6; index++) {
            int j = values[index];
            if (j == 0) {
                throw null;
            }
            if (j - 1 == i) {
                return j;
            }
        }
        return 1;
    }

    /**
     * Like G, but for a size the caller has already read.
     */
    public static void F(Parcel parcel, int actualSize, int expected) {
        if (actualSize != expected) {
            String actualSizeHex = Integer.toHexString(actualSize);
            throw new ParseException(SqlFormatter.concat(SqlFormatter.mergeParts("Expected size ", expected, " got ", actualSize, " (0x"), actualSizeHex, ")"), parcel);
        }
    }

    /**
     * Reads the field size from the header and requires it to match the fixed width of the
     * primitive about to be read; t, u and v use this with 4 or 8.
     */
    public static void G(Parcel parcel, int header, int expected) {
        int actualSize = w(parcel, header);
        if (actualSize != expected) {
            String actualSizeHex = Integer.toHexString(actualSize);
            throw new ParseException(SqlFormatter.concat(SqlFormatter.mergeParts("Expected size ", expected, " got ", actualSize, " (0x"), actualSizeHex, ")"), parcel);
        }
    }

    /**
     * Bridges a Task to a suspending call. A task that has already finished answers at once,
     * throwing its exception, cancellation or result in that order. Otherwise the caller suspends
     * until the listener resumes it.
     */
    public static final Object a(Task task, Continuation continuation) {
        try {
            Object result;
            boolean complete = task.isComplete();
            if (!complete) {
                // Mode 1 is cancellable resumption; initCancellability must run before the
                // continuation is handed to the listener so cancellation of the caller is
                // observed.
                CancellableContinuationImpl continuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
                continuationImpl.initCancellability();
                TaskCallback callback = new TaskCallback(27, continuationImpl);
                CoroutineDispatcher dispatch = Dispatchers.getIO();
                TaskExecutorListener listener = new TaskExecutorListener((Executor) dispatch, (OnCompleteListener) callback);
                // The listener runs its callback on the IO dispatcher; flushListeners makes sure a
                // task that completed between the isComplete check and registration still fires
                // it.
                task.listenerQueue.add(listener);
                task.flushListeners();
                // Returns the coroutine-suspended marker while the task is pending, or the value
                // if the callback already resumed the continuation.
                result = continuationImpl.getResult();
            } else {
                Exception exception = task.getException();
                if (exception != null) {
                    throw exception;
                } else if (task.cancelled) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                } else {
                    result = task.getResult();
                }
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Precondition checks; c accepts zero, and d and e behave the same.
     */
    public static void b(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void c(int x) {
        if (x < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static void d(String message, Object ref) {
        if (ref == null) {
            throw new NullPointerException(message);
        }
    }

    public static void e(String message, Object object) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Length 0 marks an absent field and yields null; the position is then already past the field
     * because the payload is empty.
     */
    public static Bundle f(Parcel parcel, int header) {
        int length = w(parcel, header);
        int start = parcel.dataPosition();
        if (length == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        // Repositioning to start plus the declared length puts the parcel at the next field header
        // whatever the reader consumed, including padding.
        parcel.setDataPosition(length + start);
        return bundle;
    }

    /**
     * Same null-for-empty and reposition pattern as f, with the creator building the object from
     * the payload.
     */
    public static Parcelable g(Parcel parcel, int header, Parcelable.Creator creator) {
        int length = w(parcel, header);
        int start = parcel.dataPosition();
        if (length == 0) {
            return null;
        }
        Parcelable object = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(length + start);
        return object;
    }

    /**
     * Same pattern for a String field.
     */
    public static String h(Parcel parcel, int header) {
        int length = w(parcel, header);
        int start = parcel.dataPosition();
        if (length == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(length + start);
        return string;
    }

    /**
     * Same pattern for an array of creator-built elements.
     */
    public static Object[] i(Parcel parcel, int header, Parcelable.Creator creator) {
        int length = w(parcel, header);
        int start = parcel.dataPosition();
        if (length == 0) {
            return null;
        }
        Object[] array = parcel.createTypedArray(creator);
        parcel.setDataPosition(length + start);
        return array;
    }

    /**
     * Called with the end returned by D once every field is read; any other position means the
     * fields consumed more or fewer bytes than the object header declared.
     */
    public static void j(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            StringBuilder sb = new StringBuilder(45);
            sb.append("Overread allowed size end=");
            sb.append(end);
            throw new ParseException(sb.toString(), parcel);
        }
    }

    /**
     * Runs the fetch on a fresh single-thread executor and spins until the future finishes; get
     * then returns the JsonObject or throws ExecutionException carrying the task's failure.
     */
    public static JsonObject k(Context context, String accessToken) throws InterruptedException, ExecutionException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(new ElevenLabsFetchTask(2, context, accessToken));
        do {
        } while (!(future.isDone() || future.isCancelled()));
        JsonObject result = (JsonObject) future.get();
        return result;
    }

    /**
     * Unlike k, any failure is logged and the method returns null, so callers must handle a null
     * MediaRequest.
     */
    public static MediaRequest l(AppCompatActivity activity, String accessToken, String mediaRequestId) {
        MediaRequest response = null;
        try {
            // The trailing 1 in the fetcher constructor picks the single-request variant; n passes
            // 0 for the list variant.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            SongRequestFetcher songRequestFetcher = new SongRequestFetcher(mediaRequestId, accessToken, activity, 1);
            Future future = executor.submit(songRequestFetcher);
            do {
            } while (!(future.isDone() || future.isCancelled()));
            response = (MediaRequest) future.get();
        } catch (Exception e) {
            ConnectionStrategy.logError(activity, "SE call play overlays", "error: " + e.getMessage());
        }
        return response;
    }

    /**
     * Reads the platform emoji consistency set by reflection, so it still runs where the class or
     * method is absent.
     */
    public static Set m() {
        Set emptySet;
        try {
            emptySet = (Set) Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            // The returned set is used only if it is non-null and every element is an int array;
            // otherwise an empty set is returned.
            if (emptySet == null) {
                return Collections.emptySet();
            }
            Iterator it = emptySet.iterator();
            // The loop returns the set once the iterator is exhausted and falls through to the
            // empty set at the first element that is not an int array.
            do {
                if (!it.hasNext()) {
                    return emptySet;
                }
            } while (it.next() instanceof int[]);
            return Collections.emptySet();
        } catch (Throwable th) {
            // Any failure of the reflective lookup or call, including a missing class, gives an
            // empty set.
            return Collections.emptySet();
        }
    }

    /**
     * Same wait-and-log pattern as l; returns null on any failure.
     */
    public static java.util.List n(AppCompatActivity activity, String accessToken, String connectinoId) {
        java.util.List response = null;
        try {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            SongRequestFetcher mediaRequestFetcher = new SongRequestFetcher(connectinoId, accessToken, activity, 0);
            Future future = executor.submit(mediaRequestFetcher);
            do {
            } while (!(future.isDone() || future.isCancelled()));
            response = (List) future.get();
        } catch (Exception e) {
            ConnectionStrategy.logError(activity, "SE call media request", "error: " + e.getMessage());
        }
        return response;
    }

    /**
     * Failures propagate to the caller as in k rather than being logged.
     */
    public static ArrayList o(ImageLoader imageLoader, String accessToken, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag) throws InterruptedException, ExecutionException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(new ActivityFetcher(imageLoader, accessToken, firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag));
        do {
        } while (!(future.isDone() || future.isCancelled()));
        ArrayList<Event> response = (ArrayList) future.get();
        return response;
    }

    /**
     * Copies the fields of one event JSON into an Event tagged with source melnolor. The nested
     * data object is read without a presence check, so it must exist; every other field is
     * optional and skipped when missing.
     */
    public static Event p(JsonObject melnoLorEvent) {
        JsonObject data = melnoLorEvent.get("data").getAsJsonObject();
        Event event = new Event();
        event.setSource("melnolor");
        if (melnoLorEvent.has("_id")) {
            event.setEventId(melnoLorEvent.get("_id").getAsString());
        }
        if (melnoLorEvent.has("type")) {
            event.setEventType(melnoLorEvent.get("type").getAsString());
        }
        if (melnoLorEvent.has("activityGroup")) {
            event.setActivityGroupId(melnoLorEvent.get("activityGroup").getAsString());
        }
        if (data.has("username")) {
            event.setUsername(data.get("username").getAsString());
        }
        // When both are present displayName wins, since it is written to the same username setter
        // second.
        if (data.has("displayName")) {
            event.setUsername(data.get("displayName").getAsString());
        }
        if (data.has("message") && data.get("message").getAsString() != null) {
            String message = data.get("message").getAsString();
            // Runs the message through the shared translator, copying untranslated code points as they are.
            CharSequenceTranslator translator = StringEscapeUtils.UNESCAPE_HTML4;
            String translated;
            if (message == null) {
                translated = null;
            } else {
                try {
                    // translate returns how many code points it consumed at index, writing any
                    // replacement to the writer. For example "&amp;x" consumes 5 at index 0,
                    // writing "&", and then 0 at the x, which is copied as is.
                    StringWriter writer = new StringWriter(message.length() * 2);
                    int length = message.length();
                    int index = 0;
                    while (index < length) {
                        int consumed = translator.translate(message, index, writer);
                        if (consumed == 0) {
                            char current = message.charAt(index);
                            writer.write(current);
                            int next = index + 1;
                            // An untranslated high surrogate is copied together with its low
                            // surrogate so a supplementary character is never split.
                            if (Character.isHighSurrogate(current) && next < length) {
                                char low = message.charAt(next);
                                if (Character.isLowSurrogate(low)) {
                                    writer.write(low);
                                    index += 2;
                                    continue;
                                }
                            }
                            index = next;
                            continue;
                        }
                        // consumed counts code points, not chars, so each step advances by one or
                        // two chars depending on whether a surrogate pair starts there.
                        for (int step = 0; step < consumed; step++) {
                            index += Character.charCount(Character.codePointAt(message, index));
                        }
                    }
                    translated = writer.toString();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            event.setMessage(translated);
        }
        if (melnoLorEvent.has("createdAt")) {
            // createdAt must be an ISO-8601 instant string; Instant.parse throws on any other
            // format, which aborts the whole conversion.
            event.setTimeStamp(Date.from(Instant.parse(melnoLorEvent.get("createdAt").getAsString())));
        }
        if (data.has("quantity")) {
            event.setQuantity(data.get("quantity").getAsString());
        }
        if (data.has("amount")) {
            event.setAmount(data.get("amount").getAsString());
        }
        if (data.has("tier")) {
            event.setTier(data.get("tier").getAsString());
        }
        if (data.has("currency")) {
            event.setCurrency(data.get("currency").getAsString());
        }
        if (data.has("streak")) {
            event.setStreak(data.get("streak").getAsString());
        }
        if (data.has("gifted")) {
            event.setGifted(data.get("gifted").getAsBoolean());
        }
        if (data.has("sender")) {
            event.setSender(data.get("sender").getAsString());
        }
        return event;
    }

    /**
     * Converts each array element with p and groups events that share an activity group. An event
     * with no group id is appended as is. If a matching event already exists, the list is rebuilt
     * through a stream peek with a consumer built from the new event, and the new event itself is
     * not appended.
     */
    public static ArrayList q(JsonArray array) {
        ArrayList<Event> events = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            Event event = p(array.get(i).getAsJsonObject());
            if (event.getActivityGroupId() == null || event.getActivityGroupId().isEmpty()) {
                events.add(event);
            } else if (events.stream().filter(new ActivityGroupFilter(1, event)).findFirst().orElse(null) != null) {
                // The rebuilt list replaces events, so later iterations see the result of this
                // pass.
                events = (ArrayList) events.stream().peek(new ScreenshotImageConsumer(2, event)).collect(Collectors.toCollection(new ArrayListSupplier(1)));
            } else {
                try {
                    // The first event of a group records a copy of itself before being appended;
                    // if that fails the event is dropped and the error is posted as a log event.
                    event.addGiftedSub(Event.copyEvent(event));
                    events.add(event);
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Exception parsing SE event: {0}", e.getMessage())));
                }
            }
        }
        return events;
    }

    /**
     * Elements of context replace those of base that have the same key, per CoroutineContext.plus.
     */
    public static CoroutineContext r(CoroutineContext base, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return base.plus(context);
    }

    /**
     * Builds the store delegate on a scope of the IO dispatcher plus a SupervisorJob, so one
     * failed child job does not cancel the scope or its siblings.
     */
    public static PreferenceDataStoreSingletonDelegate s(String name, DelegatingHandler delegatingHandler) {
        ScopeDefaults asyncConfig = ScopeDefaults.INSTANCE;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        CoroutineContext context = r(dispatcher, kotlinx.coroutines.SupervisorKt.SupervisorJob(null));
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(context);
        Intrinsics.checkNotNullParameter(name, "name");
        return new PreferenceDataStoreSingletonDelegate(name, delegatingHandler, asyncConfig, scope);
    }

    /**
     * Any non-zero int reads as true.
     */
    public static boolean t(Parcel parcel, int header) {
        G(parcel, header, 4);
        boolean value = true;
        if (parcel.readInt() == 0) {
            value = false;
        }
        return value;
    }

    public static int u(Parcel parcel, int header) {
        G(parcel, header, 4);
        return parcel.readInt();
    }

    public static long v(Parcel parcel, int header) {
        G(parcel, header, 8);
        return parcel.readLong();
    }

    /**
     * Returns the payload size of a field from its header, reading an extra int from the parcel
     * when the header says so. For example a header of 0x00080002 gives size 8 without reading
     * more.
     */
    public static int w(Parcel parcel, int header) {
        // A high half of 0xFFFF means the size follows as a separate int.
        if ((-65536 & header) != -65536) {
            // The char cast keeps the high 16 bits unsigned, so sizes up to 65534 fit in the
            // header itself.
            return (char) (header >> 16);
        }
        return parcel.readInt();
    }

    /**
     * Fire and forget: nothing waits on the future, so the catch only sees failures to create or
     * submit the task, not failures inside it.
     */
    public static void x(AppCompatActivity activity, ImageLoader imageLoader, String accessToken, String eventId) {
        try {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            ReplayEventTask replayEventTask = new ReplayEventTask(imageLoader, accessToken, eventId, activity, 1);
            executor.submit(replayEventTask);
        } catch (Exception e) {
            EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("SE call replay event exception: {0}", e.getMessage())));
        }
    }

    /**
     * resolveRefs is true, so references are followed to the final value; a theme without the
     * attribute gives null.
     */
    public static TypedValue y(Context context, int attributeResId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attributeResId, value, true)) {
            return value;
        }
        return null;
    }

    public static boolean z(Context context, int attributeResId, boolean fallback) {
        TypedValue value = y(context, attributeResId);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN; an attribute of any other type, or a missing
        // one, yields the fallback.
        if (value != null && value.type == 18) {
            return value.data != 0;
        }
        return fallback;
    }

    /**
     * Returns -1 when the style does not define the attribute; the TypedArray is recycled before
     * returning because it is pooled.
     */
    public static int C(Context context, int themeAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{themeAttr});
        int styleResourceId = typedArray.getResourceId(0, -1);
        typedArray.recycle();
        return styleResourceId;
    }
}
