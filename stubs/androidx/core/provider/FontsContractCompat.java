// Stand-in for AndroidX core FontsContractCompat (androidx.core.provider.FontsContractCompat): only the members this app calls.
package androidx.core.provider;

import android.graphics.Typeface;
import android.net.Uri;

/** Downloadable fonts. */
public class FontsContractCompat {
    private FontsContractCompat() {}

    /** One font a provider gave: its file and a result code (0 is OK). */
    public static class FontInfo {
        public final Uri uri;
        public final int ttcIndex;
        public final int weight;
        public final boolean italic;
        public final int resultCode;

        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            this.uri = uri;
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        public Uri getUri() {
            return uri;
        }

        public int getResultCode() {
            return resultCode;
        }
    }

    /** Hears the typeface of a font request. */
    public static class FontRequestCallback {
        public void onTypefaceRetrieved(Typeface typeface) {
        }

        public void onTypefaceRequestFailed(int reason) {
        }
    }
}
