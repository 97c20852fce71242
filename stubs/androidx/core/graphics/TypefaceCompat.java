// Stand-in for AndroidX core TypefaceCompat (androidx.core.graphics.TypefaceCompat): only the members this app calls.
package androidx.core.graphics;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontsContractCompat;

import java.io.IOException;

/** Makes typefaces from fonts; {@code impl} is the callers' name for the platform implementation. */
public class TypefaceCompat {
    public static final Impl impl = new Impl();

    private TypefaceCompat() {}

    /** Builds a typeface from font files given by content URIs (TypefaceCompatApi29Impl). */
    public static class Impl {
        public Typeface createTypeface(Context context, FontsContractCompat.FontInfo[] fonts, int style) {
            ContentResolver resolver = context.getContentResolver();
            FontFamily.Builder family = null;
            for (FontsContractCompat.FontInfo font : fonts) {
                try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(font.uri, "r", null)) {
                    if (pfd == null) {
                        continue;
                    }
                    Font platformFont = new Font.Builder(pfd)
                            .setWeight(font.weight)
                            .setSlant(font.italic ? android.graphics.fonts.FontStyle.FONT_SLANT_ITALIC
                                    : android.graphics.fonts.FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(font.ttcIndex)
                            .build();
                    if (family == null) {
                        family = new FontFamily.Builder(platformFont);
                    } else {
                        family.addFont(platformFont);
                    }
                } catch (IOException e) {
                    // A font that cannot be read is left out.
                }
            }
            if (family == null) {
                return null;
            }
            // The style argument is ignored; the library sets the fallback builder's style from
            // the family's font closest to the requested weight and slant.
            return new Typeface.CustomFallbackBuilder(family.build()).build();
        }
    }
}
