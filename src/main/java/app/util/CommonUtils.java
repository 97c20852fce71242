/*
 * Static helpers for an Android app: view sizing and elevation, time formatting, colour contrast
 * checks, opening links in a Custom Tab, parsing HTTP status lines and TLS names, and glue for
 * Kotlin Result values and coroutines. Most methods stand alone and share no state. The contrast
 * check chains parseHexColor into relativeLuminance, which runs linearizeChannel on each channel,
 * and isLowContrast then compares the two luminances. The class is abstract with two abstract
 * intent methods, so those need a subclass, while the static helpers are called directly.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.A2_2;

import java.io.PrintStream;
import java.net.ProtocolException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;

import com.mivivan.lorlara.R;

import app.nortedor.ButtonActionHelper;

import app.callback.ErrorCallback;

import com.google.android.material.shape.MaterialShapeDrawable;
import app.component.HttpConnection;
import app.component.ProxyConnection;

import logging.ConnectionStrategy;

import androidx.browser.customtabs.CustomTabsIntent;

import app.database.ServerPostTask;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import org.greenrobot.eventbus.EventBus;
import androidx.activity.result.contract.ActivityResultContract;

import app.flow.FlowBuilder;

import okhttp3.Protocol;
import okhttp3.TlsVersion;

import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.Result;

import okhttp3.internal.http.StatusLine;

import java.util.concurrent.Future;

import kotlin.text.StringsKt;

import events.ToastEvent;

import androidx.core.view.ViewCompat;

public abstract class CommonUtils {
    public static boolean initialized = false;
    public static ConnectionFactory connectionFactory;
    /**
     * Each call starts a new raw thread running ServerPostTask, and the caller gets no handle to
     * join or cancel it.
     */
    public static void runInBackground(Context ctx, String startTime, String channelId) {
        new Thread(new ServerPostTask(ctx, startTime, channelId)).start();
    }
    /**
     * Swaps the two LayoutParams values and reassigns them so the view lays out again; special
     * values such as MATCH_PARENT move along with plain sizes. The view needs layout params
     * already, which it usually has only once added to a parent.
     */
    public static void swapLayoutWidthHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        int tempWidth = params.width;
        params.width = params.height;
        params.height = tempWidth;

        view.setLayoutParams(params);
    }
    /**
     * Takes a Kotlin Result's boxed value and rethrows a Failure's exception unchecked. Any other
     * value returns normally; the throw keyword only satisfies the compiler, since sneakyThrow
     * never returns.
     */
    public static final void throwIfFailed(Object result) {
        if (result instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) result).exception);
        }
    }
    /**
     * Reads the timestamp as microseconds, e.g. 1,700,000,000,123,456 gives 1,700,000,000 s plus
     * 123,456,000 ns. Zero counts as no value and yields the current time.
     */
    public static Date toDate(long timestamp) {
        if (timestamp == 0) {
            return Date.from(Instant.now());
        }
        Instant instant = Instant.ofEpochSecond(
                timestamp / 1000000L,
                (timestamp % 1000000L) * 1000L
        );
        return Date.from(instant);
    }

    /**
     * Measures from the parsed instant to now in the same zone; hours are not capped and minutes
     * wrap at 60. 125 minutes gives "02:05" and 30 hours gives "30:00". Malformed text throws
     * DateTimeParseException.
     */
    public static String formatElapsedTime(String startIso) {
        long hours, minutes;

        ZonedDateTime start = ZonedDateTime.parse(startIso, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        Duration duration = Duration.between(start, ZonedDateTime.now(start.getZone()));
        hours = duration.toHours();
        minutes = duration.toMinutes() % 60;

        return String.format("%02d:%02d", hours, minutes);
    }

    // Builds the date text but does not return it.
    public static void formatDateTime(long unixTimestamp) {
        // Month lengths for a common year; February becomes 29 in the month loop when the year is
        // leap.
        int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Splits the seconds into whole UTC days and seconds into the day; no time zone is
        // applied.
        long daysSinceEpoch = unixTimestamp / 86400;
        long remainingSeconds = unixTimestamp % 86400;

        long year = 1970;
        // Peels off whole years from 1970; with 400 days, 1970 takes 365, leaving 35 days in 1971.
        while (daysSinceEpoch >= (isLeapYear(year) ? 366 : 365)) {
            daysSinceEpoch -= isLeapYear(year) ? 366 : 365;
            year++;
        }

        // Converts to a 1-based day of year, so 35 remaining days becomes day 36.
        long dayOfYear = daysSinceEpoch + 1;
        boolean isLeap = isLeapYear(year);
        int month = 0;

        // Subtracts month lengths while the day is past the month's end; day 36 loses January's
        // 31, leaving day 5 of month index 1, later shown as month 2.
        while (month < 12) {
            int monthDays = (month == 1 && isLeap) ? 29 : daysInMonth[month];
            if (dayOfYear > monthDays) {
                dayOfYear -= monthDays;
                month++;
            } else {
                break;
            }
        }

        long day = dayOfYear;
        month += 1;

        long hours = remainingSeconds / 3600;
        long minutes = (remainingSeconds % 3600) / 60;
        long seconds = remainingSeconds % 60;
        // Fields are joined without zero padding, e.g. "5/2/1971 0:0:0" for the 400-day example.
        String viewCount = "" + day + "/";

        viewCount += month + "/";
        viewCount += year + " ";
        viewCount += hours + ":";
        viewCount += minutes + ":";
        viewCount += String.valueOf(seconds);
    }

    /**
     * 2000 is leap because it divides by 400; 1900 is not because it is a century not divisible by
     * 400.
     */
    private static boolean isLeapYear(long year) {
        return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
    }
    /**
     * 1 selects ProxyConnection; 0 and every other value fall back to HttpConnection, so unknown
     * codes never fail.
     */
    public static ConnectionStrategy createConnection(int connectionType) {
        switch (connectionType) {
            case 1:
                return new ProxyConnection();
            case 0:
            default:
                return new HttpConnection();
        }
    }
    /**
     * Boxes the throwable the way Kotlin represents a failed Result; runWithErrorCallback uses it
     * to hand errors to its callback.
     */
    public static final Result.Failure wrapException(Throwable exception) {
        return new Result.Failure(exception);
    }
    /**
     * At density 2.0, 16 dp gives 32 px; at 1.5, 15 dp gives 22.5, which rounds to 23.
     */
    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
    /**
     * A BitmapDrawable hands back its own backing bitmap, so edits show in the drawable. Other
     * drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size; a drawable with no
     * intrinsic size reports -1, which createBitmap rejects with IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap so draw fills it; this leaves the drawable's bounds changed
        // afterward.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Joins URL-encoded key=value pairs in the map's iteration order; an empty map gives "". Keys
     * and values must be Strings or the cast throws ClassCastException.
     */
    public static String buildQueryString(Map<?, ?> params) {
        StringBuilder paramsSb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Puts the separator only before the second and later pairs, so {a=1, b=2} yields
            // "a=1&b=2" when encoding leaves them unchanged.
            if (paramsSb.length() > 0) paramsSb.append("&");
            paramsSb.append(ButtonActionHelper.urlEncode((String) entry.getKey()))
                    .append("=")
                    .append(ButtonActionHelper.urlEncode((String) entry.getValue()));
        }
        return paramsSb.toString();
    }
    /**
     * Two nulls count as equal; equals is only called on a non-null a, so a null a with a non-null
     * b gives false.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    /**
     * Maps exact, case-sensitive protocol names to OkHttp's TlsVersion; any other string throws
     * IllegalArgumentException.
     */
    public static TlsVersion parseTlsVersion(String javaName) {
        switch (javaName) {
            case "TLSv1.3": return TlsVersion.TLS_1_3;
            case "TLSv1.2": return TlsVersion.TLS_1_2;
            case "TLSv1.1": return TlsVersion.TLS_1_1;
            case "TLSv1": return TlsVersion.TLS_1_0;
            case "SSLv3": return TlsVersion.SSL_3_0;
            default: throw new IllegalArgumentException("Unexpected TLS version: " + javaName);
        }
    }
    /**
     * Only for futures that are already done, otherwise IllegalStateException. An interrupt during
     * get is remembered and get is retried, and the flag is restored before returning or
     * rethrowing, so the caller still sees it. Failures from get propagate, and a success value is
     * discarded.
     */
    public static void getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        if (future.isDone()) {
            while (true) {
                try {
                    future.get();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                } catch (Throwable t) {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    throw t;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        throw new IllegalStateException(String.format("Future was expected to be done: %s", future));
    }
    /**
     * Unknown badge types give 0, which is never a valid resource id, so callers can test for it.
     */
    public static int getKickBadgeRes(String badgeType) {
        switch (badgeType) {
            case "KICK_BROADCASTER":
                return R.drawable.ic_badge_kick_broadcaster;

            case "KICK_FOUNDER":
                return R.drawable.ic_badge_kick_founder;

            case "KICK_GIFTED":
                return R.drawable.ic_badge_kick_gifted;

            case "KICK_MODERATOR":
                return R.drawable.ic_badge_kick_moderator;

            case "KICK_OG":
                return R.drawable.ic_badge_kick_og;

            case "KICK_STAFF":
                return R.drawable.ic_badge_kick_staff;

            case "KICK_SUBSCRIBER":
                return R.drawable.ic_badge_kick_subscriber;

            case "KICK_VERIFIED":
                return R.drawable.ic_badge_kick_verified;

            case "KICK_VIP":
                return R.drawable.ic_badge_kick_vip;

            default:
                return 0;
        }
    }
    /**
     * Expects channels from 0 to 1 and returns relative luminance from 0 (black) to 1 (white),
     * weighting green most.
     */
    public static double relativeLuminance(double[] rgb) {
        double r = linearizeChannel(rgb[0]);
        double g = linearizeChannel(rgb[1]);
        double b = linearizeChannel(rgb[2]);
        return 0.2126 * r + 0.7152 * g + 0.0722 * b;
    }
    /**
     * Undoes sRGB gamma: a linear segment for very dark values, a power curve above it; 0.5 maps
     * to about 0.214.
     */
    public static double linearizeChannel(double channel) {
        return channel <= 0.03928
                ? channel / 12.92
                : Math.pow((channel + 0.055) / 1.055, 2.4);
    }
    /**
     * The DeepGreen name and every unlisted value share the last branch, so any non-null
     * preference string yields an overlay style.
     */
    public static int getOverlayColorRes(String preferenceValue) {
        switch (preferenceValue) {
            case "OverlayPrimaryColorOrange":
                return R.style.OverlayPrimaryColorOrange;
            case "OverlayPrimaryColorPurple":
                return R.style.OverlayPrimaryColorPurple;
            case "OverlayPrimaryColorBlue":
                return R.style.OverlayPrimaryColorBlue;
            case "OverlayPrimaryColorBlack":
                return R.style.OverlayPrimaryColorBlack;
            case "OverlayPrimaryColorDarkBlue":
                return R.style.OverlayPrimaryColorDarkBlue;
            case "OverlayPrimaryColorGreen":
                return R.style.OverlayPrimaryColorGreen;
            case "OverlayPrimaryColorRed":
                return R.style.OverlayPrimaryColorRed;
            case "OverlayPrimaryColorDeepGreen":
            default:
                return R.style.OverlayPrimaryColorDeepGreen;
        }
    }
    /**
     * Expects "#RRGGBB": skips the first character and scales each hex pair to 0..1, so "#FF8000"
     * gives 1.0, about 0.502 and 0.0. Characters past index 6 are ignored; shorter strings or
     * non-hex digits throw.
     */
    public static double[] parseHexColor(String hex) {
        return new double[]{
                Integer.parseInt(hex.substring(1, 3), 16) / 255.0,
                Integer.parseInt(hex.substring(3, 5), 16) / 255.0,
                Integer.parseInt(hex.substring(5, 7), 16) / 255.0
        };
    }
    public static boolean isLowContrast(String bgColorHex, String textColorHex) {
        double bgLum = relativeLuminance(parseHexColor(bgColorHex));
        double textLum = relativeLuminance(parseHexColor(textColorHex));

        // Puts the lighter luminance on top so the ratio is at least 1 whichever colour is
        // lighter.
        if (bgLum < textLum) {
            double temp = bgLum;
            bgLum = textLum;
            textLum = temp;
        }

        // The 0.05 offsets keep the ratio finite for black; black against white gives 1.05 / 0.05
        // = 21, so only very close pairs fall under 1.75.
        double contrastRatio = (bgLum + 0.05) / (textLum + 0.05);
        return contrastRatio < 1.75;
    }
    /**
     * Opens the URL in a Custom Tab whose toolbar takes the theme's colorPrimary.
     */
    public static void openCustomTab(Context ctx, String url) {
        Resources.Theme theme1 = ctx.getTheme();

        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, data holds the final colour rather than a reference to it.
        theme1.resolveAttribute(
                R.attr.colorPrimary,
                typedValue,
                true
        );
        int color = typedValue.data;

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Extras set on the builder's intent before build carry into the built intent: the URL bar
        // hides on scroll and the close button shows the arrow_left bitmap.
        Intent intent = (Intent) builder.intent;

        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        intent.putExtra(
                "android.support.customtabs.extra.CLOSE_BUTTON_ICON",
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.arrow_left)
        );

        Bundle bundle = new Bundle();
        // Forcing the top byte to FF makes the toolbar opaque, e.g. 0x80336699 becomes 0xFF336699.
        bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", color | 0xFF000000);
        builder.colorBundle = bundle;

        CustomTabsIntent customTabsIntent = builder.build();
        Intent tabIntent = (Intent) customTabsIntent.intent;
        // setFlags replaces whatever flags the built intent had before CLEAR_TOP is added;
        // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
        tabIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            tabIntent.setData(Uri.parse(url));
            // When no activity can open the link, a toast event goes to the default EventBus
            // instead of a crash; showing it is up to a subscriber.
            ctx.startActivity(tabIntent, (Bundle) customTabsIntent.options);
        } catch (ActivityNotFoundException e) {
            EventBus.getDefault().post(new ToastEvent(ctx.getString(R.string.open_in_browser_no_app_found), Toast.LENGTH_SHORT));
        }
    }
    /**
     * Accepts only "HTTP/1.0", "HTTP/1.1" or "ICY " lines and throws ProtocolException on anything
     * else. The code is always the three characters at codeStart, and the message is whatever
     * follows one space.
     */
    public static StatusLine parseStatusLine(String statusLine) throws ProtocolException {
        int codeStart;
        int codeEnd;
        boolean httpPrefix = StringsKt.startsWith(statusLine, "HTTP/1.", false);
        Protocol version;
        if (httpPrefix) {
            // "HTTP/1.0 200 OK" or "HTTP/1.1 200 OK"
            codeStart = 9;
            // Requires the "HTTP/1.x " prefix with a space at index 8; the minor version digit
            // sits at index 7.
            if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            // "HTTP/1.2 200 OK" gives minor version 2 and is rejected.
            int httpMinorVersion = statusLine.charAt(7) - '0';
            if (httpMinorVersion == 0) {
                version = Protocol.HTTP_1_0;
            } else if (httpMinorVersion == 1) {
                version = Protocol.HTTP_1_1;
            } else {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
        } else {
            boolean icyPrefix = StringsKt.startsWith(statusLine, "ICY ", false);
            if (icyPrefix) {
                // "ICY 200 OK", represented as HTTP/1.0.
                version = Protocol.HTTP_1_0;
                codeStart = 4;
            } else {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
        }

        codeEnd = codeStart + 3;

        if (statusLine.length() < codeEnd) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }

        int code;
        try {
            String codeString = statusLine.substring(codeStart, codeEnd);
            code = Integer.parseInt(codeString);
        } catch (NumberFormatException ex) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }

        String message;
        // For "HTTP/1.1 200 OK", codeStart is 9 and codeEnd 12; index 12 is a space, so the
        // message is "OK". "HTTP/1.1 200" gives an empty message, while "HTTP/1.1 2000" fails
        // because index 12 is not a space.
        if (statusLine.length() > codeEnd) {
            if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            message = statusLine.substring(codeStart + 4);
        } else {
            message = "";
        }
        return new StatusLine(version, code, message);

    }
    /**
     * Hours are dropped and minutes wrap at 60: 3725 s gives minutes 2 and seconds 5. Values under
     * 10, including negative ones, go through A2_2.e with "0"; others use Integer.toString.
     */
    public static String formatMinutesSeconds(int totalSeconds) {
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        String sSeconds = (seconds < 10) ? A2_2.e(seconds, "0") : Integer.toString(seconds);
        String sMinutes = (minutes < 10) ? A2_2.e(minutes, "0") : Integer.toString(minutes);
        String value = sMinutes+":"+sSeconds;
        return value;
    }

    /**
     * Writes straight to standard error with a fixed prefix, not to the Android log.
     */
    public static final void logMessage(String msg) {
        System.err.println("SLF4J: " + msg);
    }

    /**
     * printStackTrace also writes to standard error, so the trace follows the two lines on the
     * same stream.
     */
    public static final void logError(String msg, Throwable t) {
        final PrintStream s = System.err;
        s.println(msg);
        s.println("Reported exception:");
        t.printStackTrace();
    }

    /**
     * Adds up the elevation of each ancestor View, stopping at the first parent that is not a
     * View. It stores the total as the drawable's parentOffset and calls update only when the
     * value changed. It does nothing when layoutFlags is null or disabled.
     */
    public static void updateAccumulatedOffset(View view, MaterialShapeDrawable outerMost) {
        float offset = 0;
        if (outerMost.config.layoutFlags != null) {
            if (outerMost.config.layoutFlags.enabled) {
                ViewParent parent = view.getParent();

                while(parent instanceof View) {
                    View parentView = (View) parent;
                    // Touches ViewTagStore so its static state is initialized.
                    WeakHashMap tagStore = ViewCompat.viewMap;
                    offset += ViewCompat.getElevation(parentView);
                    parent = parent.getParent();
                }
                if (outerMost.config.parentOffset != offset) {
                    outerMost.config.parentOffset = offset;
                    outerMost.update();
                }
            }
        }
    }

    /**
     * Subclasses build the launch intent and turn the returned intent and result code into a
     * result object.
     */
    public abstract Intent createIntent(Context context, Parcelable creationData);
    public abstract Object parseActivityResult(Intent intent, int resultCode);
    /**
     * The base version returns null for any input.
     */
    public ActivityResultContract.SynchronousResult createLauncherResult(Context ctx, Parcelable creationData) {
        return null;
    }

    /**
     * Builds a coroutine from the pipeline and both callbacks, then starts it by resuming with
     * Unit. If building or starting throws, callback1 receives the throwable as a Result.Failure
     * before it is rethrown; errorCallback only goes to FlowBuilder.create.
     */
    public static void runWithErrorCallback(Function2 pipeline, ErrorCallback errorCallback, ErrorCallback callback1) {
        try {
            Object result = FlowBuilder.wrap(FlowBuilder.create(pipeline, errorCallback, callback1));
            DispatchedContinuationKt.resumeCancellableWith((kotlin.coroutines.Continuation) result, Unit.INSTANCE, null);
        } catch (Throwable t) {
            callback1.onResult(wrapException(t));
            throw t;
        }
    }

    // Throws any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged while the
        // compiler treats it as unchecked.
        throw (T) thrown;
    }

}
