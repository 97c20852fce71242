// Stand-in for AndroidX emoji2 DefaultEmojiCompatConfig (androidx.emoji2.text.DefaultEmojiCompatConfig): only the members this app calls.
package androidx.emoji2.text;

import android.content.Context;

/** The config for the system's emoji font provider. */
public final class DefaultEmojiCompatConfig {
    private DefaultEmojiCompatConfig() {
    }

    /** The config of the system app that serves the emoji font, or null when the device has none. */
    public static FontRequestEmojiCompatConfig create(Context context) {
        return EmojiCompatInitializer.defaultConfig(context);
    }
}
