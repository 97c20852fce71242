/*
 * Resolves a picked file or content Uri to a path, display name and MIME type, then reports them
 * to the callback with a playable flag. A file Uri uses its own path. Any other Uri is queried
 * through the content resolver and read column by column, with fallbacks. The cursor is held in a
 * field from importAudio until finishSelection.
 */
package audio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.net.URLConnection;

/**
 * Turns an audio file picked with GET_CONTENT into the path the player reads it from. From
 * Android 10 (API 29) on, the path is built from the file's relative path in shared storage,
 * before that it is the media store's data column; that is why the screens ask for the
 * audio/storage read permission. The query stays open until the screen calls finishSelection.
 */
public class AudioPickerHelper {
    public final Context context;
    public final AudioSelectCallback callback;
    public Cursor cursor;

    /**
     * The activity argument is not kept.
     */
    public AudioPickerHelper(Context context, Activity activity, AudioSelectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * sdkInt is passed in, not read here, and it chooses between the relative-path and data-column
     * lookups; a null uri returns without calling the callback.
     */
    public void importAudio(Uri uri, int sdkInt) {
        if (uri == null) {
            return;
        }
        // The Uri's last segment is the name used when the query supplies none.
        String name = uri.getLastPathSegment();
        String path = null;
        ContentResolver resolver = context.getContentResolver();
        String type = resolver.getType(uri);
        // A file Uri needs no query, so the cursor field is left as it was.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // Not closed here; it stays open until finishSelection.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = column(OpenableColumns.DISPLAY_NAME, name);
                if (sdkInt >= 29) {
                    String relative = column(MediaStore.MediaColumns.RELATIVE_PATH, null);
                    if (relative != null && name != null) {
                        // The relative path and name are joined with no separator, so this depends
                        // on the stored relative path ending in a slash: "Music/" and "song.mp3"
                        // give the storage root plus /Music/song.mp3.
                        path = new File(Environment.getExternalStorageDirectory(), relative + name).getPath();
                    }
                } else {
                    path = column(MediaStore.MediaColumns.DATA, null);
                }
            }
        }
        // The name's extension is used to guess a type only when the resolver gave none.
        if (type == null && name != null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        // playable needs both a path and an audio/ type, so a found path with type video/mp4 still
        // reports false.
        boolean playable = path != null && type != null && type.startsWith("audio/");
        callback.onAudioSelected(path, name, playable);
    }

    private String column(String column, String fallback) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for a column the provider lacks, so a missing column and a
        // null cell both give the fallback.
        if (index < 0 || cursor.isNull(index)) {
            return fallback;
        }
        return cursor.getString(index);
    }

    /** Ends the pick: closes the query that importAudio left open for the callback. */
    public void finishSelection(Activity activity) {
        if (cursor != null) {
            cursor.close();
            // Cleared so a later call does not close the same cursor again.
            cursor = null;
        }
    }
}
