/*
 * Turns streaming-software events and request responses into posts on the default EventBus, and
 * the kind given at construction decides which type each value is cast to. Scene and profile
 * change events become ObsStringEvent posts, and start and stop responses become ToastEvent posts
 * with a success or failure string. Vendor status updates become ObsStatusEvent posts with code 5.
 * The service only supplies strings and, for kind 3, the isIrlToolkit flag.
 */
package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.obs.requests.StartStreamingResponse;
import com.mivivan.obs.requests.StopStreamingResponse;
import com.mivivan.obs5.message.event.config.CurrentProfileChangedEvent;
import com.mivivan.obs5.message.event.scenes.CurrentProgramSceneChangedEvent;
import com.mivivan.obs5.message.event.scenes.SceneEvent;
import com.mivivan.obs5.message.event.vendors.IRLTKStatusUpdateEvent;
import com.mivivan.obs5.message.response.record.StartRecordResponse;
import com.mivivan.obs5.message.response.record.StopRecordResponse;
import com.mivivan.obs5.message.response.stream.StartStreamResponse;
import com.mivivan.obs5.message.response.stream.StopStreamResponse;
import com.mivivan.lorlara.OBSService;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.IRLTKIngest;

import java.util.function.Consumer;
import org.greenrobot.eventbus.EventBus;

/**
 * The kind numbers map as follows: 0 scene change, 1 record stop, 2 profile change, 3 vendor
 * status, 4 and 6 stream start and stop on the newer response types, 5 and 7 the same on the older
 * ones, and any other kind record start. Passing a value of the wrong type for the kind throws
 * ClassCastException.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ObsEventHandler implements Consumer {
    public final int kind;
    public final OBSService service;

    public ObsEventHandler(OBSService oBSService, int i) {
        this.kind = i;
        this.service = oBSService;
    }

    @Override 
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                CurrentProgramSceneChangedEvent event = (CurrentProgramSceneChangedEvent) obj;
                int i = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                // The "OBS_SWITCH_SCENE" key is the same one ObsResponseConsumer posts for the
                // older scene-switch event, so listeners see both protocols alike.
                EventBus.getDefault().post(new events.ObsStringEvent("OBS_SWITCH_SCENE", ((SceneEvent.SpecificData) event.getMessageData().getEventData()).getSceneName()));
                return;
            case 1:
                StopRecordResponse stopRecordResponse = (StopRecordResponse) obj;
                int i2 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                if (stopRecordResponse.isSuccessful()) {
                    // The success and failure toasts differ only in string and in the second
                    // ToastEvent argument, -1 here and 0 on failure; each start and stop branch
                    // below follows this pattern.
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.recording_stopped), -1));
                    return;
                } else {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.recording_stop_failed), 0));
                    return;
                }
            case 2:
                CurrentProfileChangedEvent profileEvent = (CurrentProfileChangedEvent) obj;
                int i3 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                EventBus.getDefault().post(new events.ObsStringEvent("OBS_SWITCH_PROFILE", profileEvent.getProfileName()));
                return;
            case 3:
                IRLTKStatusUpdateEvent event2 = (IRLTKStatusUpdateEvent) obj;
                int i4 = OBSService.DEFAULT_ZERO;
                // A fresh Gson maps each ingest JSON object onto IRLTKIngest.
                com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                try {
                    IRLTKStatusUpdateEvent.SpecificData specificData = (IRLTKStatusUpdateEvent.SpecificData) event2.getMessageData().getEventData();
                    com.google.gson.JsonArray ingests = specificData.getIngests();
                    if (ingests != null) {
                        // Only the first ingest marked as main source decides the outcome, and
                        // later entries are never read. A null array, or one with no main source,
                        // posts nothing.
                        for (int i5 = 0; i5 < ingests.size(); i5++) {
                            IRLTKIngest ingest = (IRLTKIngest) jsonParser.fromJson(ingests.get(i5).getAsJsonObject(), IRLTKIngest.class);
                            if (ingest != null && ingest.isMainSource()) {
                                // With isIrlToolkit false, the main source is found but nothing is
                                // posted.
                                if (!this.service.isIrlToolkit) {
                                    return;
                                }
                                // A router bitrate of 0 posts "Offline"; any other value posts its
                                // decimal text, so 4500 becomes "4500".
                                if (ingest.getRouterBitrate() == 0) {
                                    EventBus.getDefault().post(new events.ObsStatusEvent(5, "Offline"));
                                    return;
                                }
                                EventBus.getDefault().post(new events.ObsStatusEvent(5, String.valueOf(ingest.getRouterBitrate())));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Parse or cast failures, such as an array element that is not a JSON object,
                    // are logged as a LogEvent instead of reaching the caller.
                    A2_2.d(e).post(new events.LogEvent("IRLToolkit", "LOG", A2_2.f(e, new StringBuilder("Error during IRLTKStatusUpdate: "))));
                    return;
                }
            case 4:
                StartStreamResponse startStreamResponse = (StartStreamResponse) obj;
                int i6 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                // The newer response types report success through isSuccessful.
                if (startStreamResponse.isSuccessful()) {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_started), -1));
                    return;
                } else {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_start_failed), 0));
                    return;
                }
            case 5:
                StartStreamingResponse startStreamingResponse = (StartStreamingResponse) obj;
                int i7 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                // The older response types report success as a status string, and only an exact
                // "ok" counts as success.
                if (startStreamingResponse.getStatus().equals("ok")) {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_started), -1));
                    return;
                } else {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_start_failed), 0));
                    return;
                }
            case 6:
                StopStreamResponse stopStreamResponse = (StopStreamResponse) obj;
                int i8 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                if (stopStreamResponse.isSuccessful()) {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_stopped), -1));
                    return;
                } else {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_stop_failed), 0));
                    return;
                }
            case 7:
                StopStreamingResponse stopStreamingResponse = (StopStreamingResponse) obj;
                int i9 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                // Same "ok" test as kind 5, mapped to the stopped and stop-failed strings.
                if (stopStreamingResponse.getStatus().equals("ok")) {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_stopped), -1));
                    return;
                } else {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.streaming_stop_failed), 0));
                    return;
                }
            default:
                // Kinds outside 0 to 7 all fall here and are treated as a record-start response.
                StartRecordResponse startRecordResponse = (StartRecordResponse) obj;
                int i10 = OBSService.DEFAULT_ZERO;
                this.service.getClass();
                if (startRecordResponse.isSuccessful()) {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.recording_started), -1));
                    return;
                } else {
                    EventBus.getDefault().post(new events.ToastEvent(this.service.getString(R.string.recording_start_failed), 0));
                    return;
                }
        }
    }
}
