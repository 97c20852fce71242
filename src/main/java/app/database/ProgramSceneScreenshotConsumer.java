/*
 * Second step of the obs5 preview chain started by ScreenshotRunnable. From the current program
 * scene reply, it asks the controller for a PNG screenshot of that scene at the stored width and
 * height. It hands the result to ScreenshotImageConsumer with action 1, which draws it into the
 * view.
 */
package app.database;

import android.widget.ImageView;

import com.mivivan.obs5.OBSController;
import com.mivivan.obs5.message.response.scenes.GetCurrentProgramSceneResponse;

import java.util.function.Consumer;

public final class ProgramSceneScreenshotConsumer implements Consumer {
    public final OBSController controller;
    public final int width;
    public final int height;
    public final ImageView view;

    public ProgramSceneScreenshotConsumer(OBSController controller, int width, int height, ImageView view) {
        this.controller = controller;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        OBSController ctrl = this.controller;
        // The scene name from the reply becomes the screenshot source, so the image shows
        // whichever scene was on program when OBS answered. The -1 below is forwarded unchanged as
        // the compression quality.
        String embedSource = ((GetCurrentProgramSceneResponse)object).getCurrentProgramSceneName();
        Integer compressionQuality = -1;
        Integer height = this.height;
        Integer width = this.width;
        Consumer<com.mivivan.obs5.message.response.sources.GetSourceScreenshotResponse> consumer = new ScreenshotImageConsumer(1, this.view);
        ctrl.getSourceScreenshot(embedSource, "png", width, height, compressionQuality, consumer);
    }
}
