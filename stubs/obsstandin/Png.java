// Part of the OBS Studio stand-in: makes the PNG a screenshot request returns (drawn by the stand-ins' shared standin.Png).
package obsstandin;

import java.util.Base64;

/** A width x height image in one colour, which the name picks, so that each scene looks different. */
final class Png {
    private Png() {
    }

    static String dataUrl(String name, int width, int height) {
        // Always PNG here; OBS also encodes other formats.
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(standin.Png.of(name, width, height));
    }
}
