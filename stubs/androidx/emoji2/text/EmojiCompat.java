// Stand-in for AndroidX emoji2 EmojiCompat (androidx.emoji2.text.EmojiCompat): only the members this app calls.
package androidx.emoji2.text;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Loads the emoji font's metadata once and keeps whether that worked. */
public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    private static volatile EmojiCompat instance;

    private volatile int loadState = LOAD_STATE_DEFAULT;
    private volatile MetadataRepo metadata;
    private volatile Throwable failure;

    private EmojiCompat() {}

    /** Starts loading with the given loader, once per process. */
    public static EmojiCompat init(MetadataRepoLoader loader) {
        // This takes the loader itself, unlike AndroidX, where init takes an EmojiCompat.Config
        // and uses that config's metadata loader.
        EmojiCompat compat = instance;
        if (compat == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat();
                    instance.load(loader);
                }
                compat = instance;
            }
        }
        return compat;
    }

    public static EmojiCompat get() {
        EmojiCompat compat = instance;
        if (compat == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return compat;
    }

    public static boolean isConfigured() {
        return instance != null;
    }

    public int getLoadState() {
        return loadState;
    }

    public Throwable getFailure() {
        return failure;
    }

    private void load(MetadataRepoLoader loader) {
        loadState = LOAD_STATE_LOADING;
        loader.load(new MetadataRepoLoaderCallback() {
            @Override
            public void onLoaded(Object metadataRepo) {
                // A repo of any other type is kept as null while the state still becomes
                // succeeded; AndroidX's onLoaded takes a MetadataRepo.
                metadata = metadataRepo instanceof MetadataRepo ? (MetadataRepo) metadataRepo : null;
                // No init callbacks hear of either outcome here, unlike AndroidX, which posts them
                // to the main thread.
                loadState = LOAD_STATE_SUCCEEDED;
            }

            @Override
            public void onFailed(Throwable throwable) {
                failure = throwable;
                loadState = LOAD_STATE_FAILED;
            }
        });
    }

    /** Loads the metadata and reports to the callback. */
    public interface MetadataRepoLoader {
        void load(MetadataRepoLoaderCallback loaderCallback);
    }

    /** Hears the metadata loaded or the load failing. */
    public abstract static class MetadataRepoLoaderCallback {
        public abstract void onLoaded(Object metadataRepo);

        public abstract void onFailed(Throwable throwable);

        /** Maps a font file into memory (TypefaceCompatUtil.mmap); null when it cannot be opened. */
        public static MappedByteBuffer mapFile(Context context, Uri uri) {
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
                if (pfd == null) {
                    return null;
                }
                try (FileInputStream input = new FileInputStream(pfd.getFileDescriptor())) {
                    FileChannel channel = input.getChannel();
                    return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
                }
            } catch (IOException e) {
                return null;
            }
        }
    }
}
