package app.chat.ui;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import com.mivivan.lorlara.NortedorSettingsActivity;

/**
 * Result callback for {@code NortedorSettingsActivity}.
 *
 * <p>Unconditionally re-runs {@code setupGrid} so that the button
 * grid reflects any changes.</p>
 */
public final class NortedorSettingsCallback
        implements ActivityResultCallback
{
    public final NortedorSettingsActivity activity;

    public NortedorSettingsCallback
    (
        NortedorSettingsActivity activity
    ) {
        this.activity = activity;
    }


    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int defaultInt = NortedorSettingsActivity.DEFAULT_INT;
        // Rebuilds the grid whatever the result is.
        activity.setupGrid();
    }
}
