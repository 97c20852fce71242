/*
 * Tests the highlighted-user preference from the stored string through to the chat it affects. A
 * space-separated value is seeded and its chip dialog is opened in the highlight settings
 * activity. One chip is removed, a name is typed in, and the dialog is confirmed. The test then
 * checks the saved string and feeds one raw chat line through TwitchChatListener. That line must
 * come out as a highlighted chat message.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsChatHighlightActivity;
import com.mivivan.lorlara.twitch.chat.TwitchChatListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChipPreferenceDialogTest {

    @Test
    public void theHighlightedUsersAreEditedAsChipsAndTheirLinesHighlighted() {
        // The value is committed synchronously before the activity is built, so the dialog starts
        // from two entries, "alpha" and "beta".
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("CHAT_SHOW_HIGHLIGHT_USER", "alpha beta").commit();
        SettingsChatHighlightActivity activity = Robolectric.buildActivity(SettingsChatHighlightActivity.class).setup().get();
        // The main looper runs the pending fragment work before findFragmentById looks the
        // fragment up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ((PreferenceFragmentCompat) fragment).findPreference("CHAT_SHOW_HIGHLIGHT_USER").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup chips = dialog.findViewById(R.id.chip_group);
        assertEquals(2, chips.getChildCount());
        // Clicking a chip removes it. The saved value below lacks "alpha", which is what shows
        // this.
        chipWithText(chips, "alpha").performClick();
        ((EditText) dialog.findViewById(R.id.chip_input)).setText("Gamma");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved string joins the chips with single spaces. The kept "beta" comes first, then
        // the new "Gamma" with its case as typed.
        assertEquals("beta Gamma", PreferenceManager.getDefaultSharedPreferences(activity).getString("CHAT_SHOW_HIGHLIGHT_USER", null));

        // A line of gamma's, as the Twitch chat socket hands it to the app's chat listener, comes highlighted.
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create();
        // The listener is built on the service's image loaders and the same preferences the dialog
        // wrote. "1001" and "streamer" match the room-id and channel in the raw line below.
        TwitchChatListener chat = new TwitchChatListener(service.get(), null, PreferenceManager.getDefaultSharedPreferences(activity), null,
                service.get().imageLoader, "1001", "streamer", "", service.get().altImageLoader, "", "", "");
        // In this raw tagged PRIVMSG line, the sender has display-name "Gamma" and login "gamma".
        chat.onMessage("@badges=;color=;display-name=Gamma;emotes=;id=1;room-id=1001;user-id=2004 :gamma!gamma@gamma.tmi.twitch.tv PRIVMSG #streamer :hi");
        shadowOf(Looper.getMainLooper()).idle();
        chat.closeListener();
        // The newest entry in the service's chatMessages is the line just handled, so only its
        // chatType is checked.
        assertEquals("twitchHighlightedChat", service.get().chatMessages.get(service.get().chatMessages.size() - 1).chatType);
        service.destroy();
    }

    /**
     * Finds a chip by its content description rather than its visible text. It throws
     * AssertionError when none matches, so the test fails naming the chip.
     */
    private static View chipWithText(ViewGroup chips, String text) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            if (text.contentEquals(chip.getContentDescription())) {
                return chip;
            }
        }
        throw new AssertionError("no chip " + text);
    }
}
