// Stand-in for Glide's com.bumptech.glide.load.resource.gif.GifDrawable.
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * A GIF shown as its first frame. {@code w} is the obfuscated loop count (-1 loops forever);
 * starting and stopping only track the running state.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {
    public int w;
    private boolean running;

    public GifDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }

    @Override
    public void start() {
        // In this stub, starting only marks the drawable running and redraws its first frame;
        // Glide's GifDrawable starts loading frames.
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
