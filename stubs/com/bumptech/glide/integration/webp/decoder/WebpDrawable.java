// Stand-in for Glide WebP integration's com.bumptech.glide.integration.webp.decoder.WebpDrawable.
package com.bumptech.glide.integration.webp.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * An animated WebP shown as its first frame. {@code w} is the obfuscated loop count (-1 loops
 * forever); starting and stopping only track the running state.
 */
public class WebpDrawable extends BitmapDrawable implements Animatable {
    public int w;
    private boolean running;

    public WebpDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }

    @Override
    public void start() {
        // In this stub, starting only marks the drawable running and redraws its first frame; the
        // library's WebpDrawable steps through the frames.
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
