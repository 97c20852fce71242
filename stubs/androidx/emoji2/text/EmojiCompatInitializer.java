// Stand-in for AndroidX emoji2 EmojiCompatInitializer (androidx.emoji2.text.EmojiCompatInitializer): only the members this app calls.
package androidx.emoji2.text;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts EmojiCompat with the system's emoji font provider, loading on a background thread. With no
 * such provider on the device the load fails at once, and EmojiCompat stays in the failed state.
 */
public class EmojiCompatInitializer {
    private static final String ACTION_LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT";
    private static final String EMOJI_QUERY = "emojicompat-emoji-font";

    /** The application context the loader works in. */
    public Context context;

    public Boolean create(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        // Loading starts as soon as this runs, unlike AndroidX, which waits for the process's
        // first resume and a short delay before it loads.
        EmojiCompat.init(loaderCallback -> {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15, java.util.concurrent.TimeUnit.SECONDS,
                    new java.util.concurrent.LinkedBlockingDeque<>());
            executor.execute(() -> {
                FontRequestEmojiCompatConfig config = defaultConfig(context);
                if (config == null) {
                    loaderCallback.onFailed(new RuntimeException("EmojiCompat font provider not available on this device."));
                    executor.shutdown();
                    return;
                }
                FontRequestEmojiCompatConfig.FontRequestMetadataLoader loader =
                        (FontRequestEmojiCompatConfig.FontRequestMetadataLoader) config.fontProvider;
                synchronized (loader.lock) {
                    loader.executor = executor;
                }
                loader.load(new EmojiResultCallback(loaderCallback, executor));
            });
        });
        return Boolean.TRUE;
    }

    /** The config of the system app that serves the emoji font, or null when there is none. */
    static FontRequestEmojiCompatConfig defaultConfig(Context context) {
        List<ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent(ACTION_LOAD_EMOJI_FONT), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // The provider's signing certificates are not read into the request, unlike
                // AndroidX, whose default config makes the font request check the provider against
                // them.
                return new FontRequestEmojiCompatConfig(context, provider.authority, EMOJI_QUERY);
            }
        }
        return null;
    }

    /** Passes the outcome on and then stops the loading thread. */
    public static final class EmojiResultCallback extends EmojiCompat.MetadataRepoLoaderCallback {
        private final EmojiCompat.MetadataRepoLoaderCallback loaderCallback;
        private final ThreadPoolExecutor executor;

        public EmojiResultCallback(EmojiCompat.MetadataRepoLoaderCallback loaderCallback, ThreadPoolExecutor executor) {
            this.loaderCallback = loaderCallback;
            this.executor = executor;
        }

        @Override
        public void onLoaded(Object metadataRepo) {
            try {
                loaderCallback.onLoaded(metadataRepo);
            } finally {
                executor.shutdown();
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            try {
                loaderCallback.onFailed(throwable);
            } finally {
                executor.shutdown();
            }
        }
    }
}
