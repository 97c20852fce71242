// Stand-in for AndroidX emoji2 FontRequestEmojiCompatConfig (androidx.emoji2.text.FontRequestEmojiCompatConfig): only the members this app calls.
package androidx.emoji2.text;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.FontsContract;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;

import java.nio.MappedByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/** Emoji from a downloadable font: {@code fontProvider} (mMetadataLoader) loads it from a font provider. */
public class FontRequestEmojiCompatConfig {
    public final Object fontProvider;

    public FontRequestEmojiCompatConfig(Context context, String providerAuthority, String query) {
        this.fontProvider = new FontRequestMetadataLoader(context, providerAuthority, query);
    }

    /**
     * Asks the font provider for the font, builds the typeface and hands the result to the callback.
     * The callers' names: {@code lock}, {@code executor}, {@code callback}, {@code context},
     * {@code fetchFont()}, {@code release()}.
     */
    public static class FontRequestMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        public final Object lock = new Object();
        public final Context context;
        public Executor executor;
        public EmojiCompat.MetadataRepoLoaderCallback callback;
        private final String authority;
        private final String query;
        private ThreadPoolExecutor ownExecutor;

        public FontRequestMetadataLoader(Context context, String authority, String query) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.authority = authority;
            this.query = query;
        }

        @Override
        public void load(EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            synchronized (lock) {
                callback = loaderCallback;
                if (executor == null) {
                    ownExecutor = new ThreadPoolExecutor(0, 1, 15, java.util.concurrent.TimeUnit.SECONDS,
                            new java.util.concurrent.LinkedBlockingDeque<>());
                    executor = ownExecutor;
                }
                executor.execute(this::loadInternal);
            }
        }

        private void loadInternal() {
            try {
                FontsContractCompat.FontInfo font = fetchFont();
                // Only the row's result code is checked here; AndroidX also fails on a bad
                // fetchFonts status or an empty font list, and retries an unavailable font when a
                // retry policy is set.
                if (font.resultCode != 0) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + font.resultCode + ")");
                }
                Typeface typeface = TypefaceCompat.impl.createTypeface(context, new FontsContractCompat.FontInfo[] {font}, 0);
                MappedByteBuffer buffer = EmojiCompat.MetadataRepoLoaderCallback.mapFile(context, font.uri);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                MetadataRepo repo = MetadataRepo.create(typeface, buffer);
                synchronized (lock) {
                    if (callback != null) {
                        callback.onLoaded(repo);
                    }
                }
            } catch (Throwable t) {
                synchronized (lock) {
                    if (callback != null) {
                        callback.onFailed(t);
                    }
                }
            }
            release();
        }

        /** Asks the provider for the font; result code 1 when the provider or the font is not there. */
        public FontsContractCompat.FontInfo fetchFont() {
            // The provider is looked up but its signing certificates are never compared.
            // FontsContractCompat.fetchFonts rejects a provider whose certificates do not match
            // the request, and it throws NameNotFoundException when there is no provider, where
            // this returns a not-found result.
            if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
                return new FontsContractCompat.FontInfo(null, 0, 400, false, FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND);
            }
            Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
            Uri files = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).appendPath("file").build();
            String[] projection = {FontsContract.Columns._ID, FontsContract.Columns.FILE_ID, FontsContract.Columns.TTC_INDEX,
                    FontsContract.Columns.WEIGHT, FontsContract.Columns.ITALIC, FontsContract.Columns.RESULT_CODE};
            try (Cursor cursor = context.getContentResolver().query(base, projection, "query = ?", new String[] {query}, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return new FontsContractCompat.FontInfo(null, 0, 400, false, FontsContract.Columns.RESULT_CODE_FONT_NOT_FOUND);
                }
                // Only the first row is read, while fetchFonts turns every row into a FontInfo.
                int resultColumn = cursor.getColumnIndex(FontsContract.Columns.RESULT_CODE);
                int fileIdColumn = cursor.getColumnIndex(FontsContract.Columns.FILE_ID);
                int idColumn = cursor.getColumnIndex(FontsContract.Columns._ID);
                int ttcColumn = cursor.getColumnIndex(FontsContract.Columns.TTC_INDEX);
                int weightColumn = cursor.getColumnIndex(FontsContract.Columns.WEIGHT);
                int italicColumn = cursor.getColumnIndex(FontsContract.Columns.ITALIC);
                int resultCode = resultColumn != -1 ? cursor.getInt(resultColumn) : FontsContract.Columns.RESULT_CODE_OK;
                Uri uri = fileIdColumn == -1
                        ? ContentUris.withAppendedId(base, cursor.getLong(idColumn))
                        : ContentUris.withAppendedId(files, cursor.getLong(fileIdColumn));
                int ttc = ttcColumn != -1 ? cursor.getInt(ttcColumn) : 0;
                int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
                boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
                return new FontsContractCompat.FontInfo(uri, ttc, weight, italic, resultCode);
            }
        }

        /** Drops the callback and stops the loader's own thread. */
        public void release() {
            synchronized (lock) {
                callback = null;
                if (ownExecutor != null) {
                    ownExecutor.shutdown();
                    ownExecutor = null;
                }
                executor = null;
            }
        }
    }
}
