/*
 * Starts a preview screenshot request; the action decides the protocol and the runtime type of
 * target. Action 0 expects an OBSController and asks for the current program scene, continuing in
 * ProgramSceneScreenshotConsumer and then ScreenshotImageConsumer. Any other value expects an
 * ObsClient and sends one older-protocol TakeSourceScreenshotRequest, whose reply goes to
 * ScreenshotImageConsumer with action 0. Either way the decoded image ends up in view.
 */
package app.database;

import android.widget.ImageView;

import com.mivivan.obs.requests.TakeSourceScreenshotRequest;
import com.mivivan.obs.requests.TakeSourceScreenshotResponse;
import com.mivivan.obs5.OBSController;

import app.chat.ui.ObsClient;

public final class ScreenshotRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final int width;
    public final int height;
    public final ImageView view;

    public ScreenshotRunnable(Object target, int width, int height, ImageView view, int action) {
        this.action = action;
        this.target = target;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                OBSController controller = (OBSController)this.target;
                ProgramSceneScreenshotConsumer sceneConsumer = new ProgramSceneScreenshotConsumer(controller, this.width, this.height, this.view);
                controller.getCurrentProgramScene(sceneConsumer);
                break;
            default:
                ScreenshotImageConsumer imageConsumer = new ScreenshotImageConsumer(0, this.view);
                ObsClient client = (ObsClient)this.target;
                // Asks for the image embedded as png at width by height. ScreenshotImageConsumer
                // then expects a data URI string with the Base64 text after a comma.
                TakeSourceScreenshotRequest request = (new TakeSourceScreenshotRequest.Builder()).toEmbed("png").width(this.width).height(this.height).build(client);
                // Registered before sending and keyed by class, so only the latest screenshot
                // consumer receives the reply.
                client.responseConsumers.put(TakeSourceScreenshotResponse.class, imageConsumer);
                client.sender.send(client.serializer.toJson(request));
        }

    }
}
