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

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsChatHighlightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChipPreferenceDialogTest {

    @Test
    public void theHighlightedUsersAreEditedAsChips() {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("CHAT_SHOW_HIGHLIGHT_USER", "alpha beta").commit();
        SettingsChatHighlightActivity activity = Robolectric.buildActivity(SettingsChatHighlightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ((PreferenceFragmentCompat) fragment).findPreference("CHAT_SHOW_HIGHLIGHT_USER").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup chips = dialog.findViewById(R.id.chip_group);
        assertEquals(2, chips.getChildCount());
        chipWithText(chips, "alpha").performClick();
        ((EditText) dialog.findViewById(R.id.chip_input)).setText("gamma");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("beta gamma", PreferenceManager.getDefaultSharedPreferences(activity).getString("CHAT_SHOW_HIGHLIGHT_USER", null));
    }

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
