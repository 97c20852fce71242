// Stand-in for AndroidX core ContentInfoCompat (androidx.core.view.ContentInfoCompat): only the members this app calls.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Content being inserted into a view (a paste, a drop), over the platform's {@link ContentInfo}. */
public final class ContentInfoCompat {
    private final Compat31Impl compat;

    public ContentInfoCompat(Compat31Impl compat) {
        this.compat = compat;
    }

    public ContentInfo toContentInfo() {
        return compat.wrapped;
    }

    public ClipData getClip() {
        return compat.wrapped.getClip();
    }

    public int getSource() {
        return compat.wrapped.getSource();
    }

    public int getFlags() {
        return compat.wrapped.getFlags();
    }

    /** Builds a {@link ContentInfoCompat}; the app's builder implements it. */
    public interface BuilderCompat {
        ContentInfoCompat build();

        void setLinkUri(Uri uri);

        void setFlags(int flags);

        void setExtras(Bundle extras);
    }

    /** Holds the platform content info. */
    public static final class Compat31Impl {
        final ContentInfo wrapped;

        public Compat31Impl(ContentInfo info) {
            this.wrapped = info;
        }
    }

    /** The platform builder's steps. */
    public static final class BuilderCompat31Impl {
        private BuilderCompat31Impl() {}

        public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
            return new ContentInfo.Builder(clip, source);
        }

        public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
            builder.setLinkUri(uri);
        }

        public static void setFlags(ContentInfo.Builder builder, int flags) {
            builder.setFlags(flags);
        }

        public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
            builder.setExtras(extras);
        }
    }
}
