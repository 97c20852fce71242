// Part of the stand-in for Glide (com.bumptech.glide): the work behind RequestBuilder.into.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads a request off the main thread and hands the result over on the main thread. A model is
 * fetched by its kind: an http(s) URL through OkHttp, a resource id from the app's resources, a
 * content, file or android.resource Uri through the content resolver, a file or path from disk.
 * BitmapFactory decodes it (the first frame of a GIF or an animated WebP); the result is scaled
 * to the requested size, transformed, cached in memory, and set on the view or given to the
 * target. A failure clears the view or reaches the target's onLoadFailed.
 */
final class ImageLoader {
    private static final String TAG = "Glide";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-source-thread");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, Object> CURRENT = new WeakHashMap<>();
    /**
     * Only memory is cached here, weighed by bitmap bytes up to an eighth of the heap; Glide also
     * keeps a disk cache by default, so here a new process fetches and decodes again.
     */
    private static final LruCache<String, Decoded> MEMORY = new LruCache<String, Decoded>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Decoded value) {
            return value.bitmap.getByteCount();
        }
    };
    private static OkHttpClient client;

    private ImageLoader() {
    }

    /**
     * No transformation is picked from the view's scale type, while Glide's into(ImageView)
     * applies center-crop or fit-center from it when none was set.
     */
    static void into(RequestBuilder request, ImageView view) {
        Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(view, token);
        }
        view.setImageDrawable(null);
        // The view's measured size is never read: only the request's width and height limit
        // decoding, so a request with no size decodes at full size, while Glide waits for layout
        // and sizes to the view.
        start(request, view, token);
    }

    static void into(RequestBuilder request, CustomTarget target) {
        Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(target, token);
        }
        start(request, target, token);
    }

    private static void start(RequestBuilder request, Object destination, Object token) {
        EXECUTOR.execute(() -> {
            Object resource;
            try {
                resource = load(request);
            } catch (Exception | OutOfMemoryError e) {
                Log.w(TAG, "Load failed for " + request.model, e);
                resource = null;
            }
            Object result = resource;
            MAIN.post(() -> deliver(destination, token, result));
        });
    }

    private static void deliver(Object destination, Object token, Object resource) {
        synchronized (CURRENT) {
            if (CURRENT.get(destination) != token) {
                return;
            }
            CURRENT.remove(destination);
        }
        if (destination instanceof ImageView) {
            ImageView view = (ImageView) destination;
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        } else {
            CustomTarget target = (CustomTarget) destination;
            if (resource == null) {
                target.onLoadFailed(null);
            } else {
                target.onResourceReady(resource);
            }
        }
    }

    /** Fetches, decodes and wraps the model as the request's resource class; null on failure. */
    private static Object load(RequestBuilder request) throws IOException {
        Context context = request.context;
        Object model = request.model;
        if (model == null) {
            return null;
        }
        if (model instanceof Drawable) {
            return request.resourceClass == Bitmap.class ? render((Drawable) model, request) : model;
        }
        String key = model + "|" + request.width + "x" + request.height + "|" + request.signature + "|"
                + (request.transformation == null ? "" : request.transformation.getClass().getName());
        Decoded decoded = MEMORY.get(key);
        if (decoded == null) {
            Bitmap bitmap;
            byte[] data = null;
            if (model instanceof Integer) {
                Drawable drawable = resourceDrawable(context, (Integer) model);
                if (!(drawable instanceof BitmapDrawable)) {
                    return request.resourceClass == Bitmap.class ? render(drawable, request) : drawable;
                }
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (model instanceof Bitmap) {
                bitmap = (Bitmap) model;
            } else {
                data = model instanceof byte[] ? (byte[]) model : fetch(context, model);
                bitmap = decode(data, request.width, request.height);
            }
            if (bitmap == null) {
                return null;
            }
            if (request.transformation != null) {
                bitmap = request.transformation.transform(bitmap, request.width, request.height);
            }
            decoded = new Decoded(bitmap, data != null && isGif(data), data != null && isAnimatedWebp(data));
            MEMORY.put(key, decoded);
        }
        Resources resources = context.getResources();
        Class<?> type = request.resourceClass;
        if (type == Bitmap.class) {
            return decoded.bitmap;
        }
        if (type == GifDrawable.class) {
            return decoded.gif ? new GifDrawable(resources, decoded.bitmap) : null;
        }
        if (decoded.gif) {
            return new GifDrawable(resources, decoded.bitmap);
        }
        if (decoded.animatedWebp || type == WebpDrawable.class) {
            return new WebpDrawable(resources, decoded.bitmap);
        }
        return new BitmapDrawable(resources, decoded.bitmap);
    }

    /** A decoded image and whether it came from a GIF or an animated WebP. */
    private static final class Decoded {
        final Bitmap bitmap;
        final boolean gif;
        final boolean animatedWebp;

        Decoded(Bitmap bitmap, boolean gif, boolean animatedWebp) {
            this.bitmap = bitmap;
            this.gif = gif;
            this.animatedWebp = animatedWebp;
        }
    }

    private static Drawable resourceDrawable(Context context, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return context.getDrawable(id);
    }

    private static Bitmap render(Drawable drawable, RequestBuilder request) {
        int width = request.width > 0 ? request.width : Math.max(1, drawable.getIntrinsicWidth());
        int height = request.height > 0 ? request.height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static byte[] fetch(Context context, Object model) throws IOException {
        if (model instanceof File) {
            try (InputStream in = new FileInputStream((File) model)) {
                return read(in);
            }
        }
        String text = model.toString();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Request request = new Request.Builder().url(text).build();
            try (Response response = http().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + text);
                }
                return body.bytes();
            }
        }
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(text);
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            if (text.startsWith("file:///android_asset/")) {
                try (InputStream in = context.getAssets().open(text.substring("file:///android_asset/".length()))) {
                    return read(in);
                }
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("No data for " + uri);
                }
                return read(in);
            }
        }
        try (InputStream in = new FileInputStream(text)) {
            return read(in);
        }
    }

    private static synchronized OkHttpClient http() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /** Decodes the image, sampled down by powers of two while it stays at least the requested size. */
    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        if (width > 0 || height > 0) {
            while (true) {
                int sampledWidth = bounds.outWidth / (sample * 2);
                int sampledHeight = bounds.outHeight / (sample * 2);
                if (sampledWidth == 0 || sampledHeight == 0 || (width > 0 && sampledWidth < width)
                        || (height > 0 && sampledHeight < height)) {
                    break;
                }
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static boolean isGif(byte[] data) {
        return data.length >= 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8';
    }

    /** A WebP with the extended header whose animation flag is set. */
    private static boolean isAnimatedWebp(byte[] data) {
        return data.length >= 21 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P'
                && data[12] == 'V' && data[13] == 'P' && data[14] == '8' && data[15] == 'X'
                && (data[20] & 0x02) != 0;
    }
}
