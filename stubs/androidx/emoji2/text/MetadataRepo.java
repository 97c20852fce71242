// Stand-in for AndroidX emoji2 MetadataRepo (androidx.emoji2.text.MetadataRepo): only the members this app calls.
package androidx.emoji2.text;

import android.graphics.Typeface;

import java.nio.ByteBuffer;

/** The emoji font and its metadata table. */
public final class MetadataRepo {
    public final Typeface typeface;
    public final ByteBuffer metadata;

    private MetadataRepo(Typeface typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    public static MetadataRepo create(Typeface typeface, ByteBuffer buffer) {
        // Stores the buffer unread; AndroidX's create parses its metadata table.
        return new MetadataRepo(typeface, buffer);
    }
}
