/*
 * Decodes an OBS screenshot reply into a bitmap on the target ImageView. Action 0 handles the
 * older obs TakeSourceScreenshotResponse and action 1 the obs5 GetSourceScreenshotResponse. Both
 * treat the image as a data URI, Base64-decode the text after the first comma and set the result
 * on the view; a null image leaves the view unchanged. Any other action is unrelated: target and
 * reply are both Event objects, and the target is added to the reply as a gifted sub when their
 * activity group ids match.
 */
package app.database;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs.requests.TakeSourceScreenshotResponse;
import com.mivivan.obs5.message.response.sources.GetSourceScreenshotResponse;
import com.mivivan.lorlara.data.Event;

import events.LogEvent;

import java.util.function.Consumer;
import org.greenrobot.eventbus.EventBus;

public final class ScreenshotImageConsumer implements Consumer {
    public final int action;
    public final Object target;

    public ScreenshotImageConsumer(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void accept(Object response) {
        switch (this.action) {
            case 0: {
                ImageView imageView = (ImageView)this.target;
                TakeSourceScreenshotResponse screenshot = (TakeSourceScreenshotResponse)response;

                try {
                    if (screenshot.getImg() != null) {
                        // split(",")[1] takes the text after the first comma, up to any second
                        // comma. For a data URI such as "data:image/png;base64,<payload>" that is
                        // the payload. A string with no comma throws an index exception, which the
                        // catch below takes. Flag 0 is Base64.DEFAULT.
                        byte[] bytes = Base64.decode(screenshot.getImg().split(",")[1], 0);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                } catch (Exception e) {
                    // Every exception in this case, including a missing comma or a decode failure,
                    // is turned into a LogEvent with the prefix below and does not reach the
                    // caller.
                    A2_2.d(e).post((new LogEvent("OBSHelper", "LOG", A2_2.f(e, new StringBuilder("Exception taking screenshot: ")))));
                }
                break;
            }
            case 1: {
                ImageView imageView = (ImageView)this.target;
                GetSourceScreenshotResponse screenshot = (GetSourceScreenshotResponse)response;

                try {
                    if (screenshot.getImageData() != null) {
                        byte[] bytes = Base64.decode(screenshot.getImageData().split(",")[1], 0);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                } catch (IllegalArgumentException e) {
                    EventBus.getDefault().post((new LogEvent("OBSHelper", "LOG", "Exception loading preview from OBS: " + e.getMessage())));
                } catch (Exception e) {
                    app.crashlytics.CrashReporter.getInstance().recordException(e);
                }
                break;
            }
            default: {
                Event event = (Event)response;
                Event gift = (Event)this.target;
                // equals is called on the target's id, so the target needs a non-null activity
                // group id.
                if (gift.getActivityGroupId().equals(event.getActivityGroupId())) {
                    event.addGiftedSub(gift);
                }
            }
        }

    }
}
