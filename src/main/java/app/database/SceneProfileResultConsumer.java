/*
 * Turns the reply to a scene or profile switch into feedback for the user. On success it posts a
 * toast with the name filled into a success template. On failure it fills the returned error text
 * into one error template shared by all four cases. Actions 0 and 1 handle scene switches and 2
 * and any other value handle profile switches, each pair covering the obs5 reply and then the
 * older obs reply.
 */
package app.database;

import com.mivivan.obs.requests.SetCurrentSceneResponse;
import com.mivivan.obs5.message.response.config.SetCurrentProfileResponse;
import com.mivivan.obs5.message.response.scenes.SetCurrentProgramSceneResponse;

import events.ObsStringEvent;
import events.ToastEvent;

import java.text.MessageFormat;
import java.util.function.Consumer;
import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;

public final class SceneProfileResultConsumer implements Consumer {
    public final int action;
    public final AppCompatActivity context;
    public final String name;

    public SceneProfileResultConsumer(AppCompatActivity context, String name, int action) {
        this.action = action;
        this.context = context;
        this.name = name;
    }

    @Override
    public final void accept(Object r) {
        switch (this.action) {
            case 0:
                boolean successful = ((SetCurrentProgramSceneResponse) r).isSuccessful();

                if (successful) {
                    // Both scene cases use the same success template, and both profile cases share
                    // another. Success always passes -1 to ToastEvent and failure 0.
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952106), this.name), -1));
                } else {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095), ((SetCurrentProgramSceneResponse) r).getMessageData().getRequestStatus().getComment()), 0));
                }

                // Each case returns instead of breaking. Nothing follows the switch, so the effect
                // is the same.
                return;
            case 1:
                // The older protocol signals success with the status string "ok". Anything else
                // goes to the failure branch, which shows getError.
                boolean isOk = ((SetCurrentSceneResponse)(r)).getStatus().equals("ok");

                if (isOk) {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952106), this.name), -1));
                } else {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095), ((SetCurrentSceneResponse)r).getError()), 0));
                }

                return;
            case 2:
                boolean successful1 = ((SetCurrentProfileResponse) r).isSuccessful();

                if (successful1) {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952099), this.name), -1));
                } else {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095), ((SetCurrentProfileResponse) r).getMessageData().getRequestStatus().getComment()), 0));
                }

                return;
            default:
                boolean isSuccess = ((com.mivivan.obs.requests.SetCurrentProfileResponse)r).getStatus().equals("ok");
                if (isSuccess) {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952099), this.name), -1));
                    // Only this branch posts OBS_SWITCH_PROFILE with the profile name; a
                    // successful obs5 profile switch in case 2 posts only the toast.
                    EventBus.getDefault().post(new ObsStringEvent("OBS_SWITCH_PROFILE", this.name));
                } else {
                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(this.context.getString(2131952095), ((com.mivivan.obs.requests.SetCurrentProfileResponse) r).getError()), 0));
                }
        }

    }
}
