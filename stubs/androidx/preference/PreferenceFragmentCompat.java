// Stand-in for androidx.preference.PreferenceFragmentCompat (AndroidX preference): a fragment showing a preference screen as a list.
package androidx.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * On create it asks the subclass for its preferences (onCreatePreferences, or V with the root key),
 * which usually inflates an XML screen (setPreferencesFromResource, or X); its view is a list with a
 * row per preference. A dialog preference's tap comes to onDisplayPreferenceDialog (or W), which
 * shows the dialog of the list, text and multi-select preferences. Short names as the callers use
 * them: U = findPreference, V = onCreatePreferences, W = onDisplayPreferenceDialog,
 * X = setPreferencesFromResource.
 */
public abstract class PreferenceFragmentCompat extends Fragment {

    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    private PreferenceManager mPreferenceManager;
    private RecyclerView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferenceManager = new PreferenceManager(requireContext());
        mPreferenceManager.setOnPreferenceTreeClickListener(this::onPreferenceTreeClick);
        mPreferenceManager.setOnDisplayPreferenceDialogListener(preference -> {
            if (preference instanceof DialogPreference) {
                onDisplayPreferenceDialog((DialogPreference) preference);
            }
        });
        Bundle args = getArguments();
        String rootKey = args == null ? null : args.getString(ARG_PREFERENCE_ROOT);
        onCreatePreferences(savedInstanceState, rootKey);
    }

    /** Builds the preferences, usually with setPreferencesFromResource; by default calls V(rootKey). */
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        V(rootKey);
    }

    /** By default calls onCreatePreferences(rootKey), the form some callers override. */
    public void V(String rootKey) {
        onCreatePreferences(rootKey);
    }

    public void onCreatePreferences(String rootKey) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is a bare RecyclerView with no divider decoration or padding, where AndroidX
        // inflates its preference list layout from the preference theme.
        RecyclerView list = new RecyclerView(requireContext());
        list.setId(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mList = list;
        bindPreferences();
        return list;
    }

    @Override
    public void onDestroyView() {
        if (mList != null) {
            mList.setAdapter(null);
        }
        mList = null;
        super.onDestroyView();
    }

    public final RecyclerView getListView() {
        return mList;
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return mPreferenceManager == null ? null : mPreferenceManager.getPreferenceScreen();
    }

    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        if (mPreferenceManager.setPreferences(preferenceScreen)) {
            bindPreferences();
        }
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (mList != null && screen != null) {
            mList.setAdapter(new PreferenceGroupAdapter(screen));
        }
    }

    /** Inflates the XML screen preferencesResId, or its inner screen whose key is key. */
    public void setPreferencesFromResource(int preferencesResId, String key) {
        PreferenceScreen xmlRoot = mPreferenceManager.inflateFromResource(requireContext(), preferencesResId, null);
        Preference root = xmlRoot;
        if (key != null) {
            root = xmlRoot.findPreference(key);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }
        }
        setPreferenceScreen((PreferenceScreen) root);
    }

    public void X(int preferencesResId, String key) {
        setPreferencesFromResource(preferencesResId, key);
    }

    public <T extends Preference> T findPreference(CharSequence key) {
        return mPreferenceManager == null ? null : mPreferenceManager.findPreference(key);
    }

    public Preference U(String key) {
        return findPreference(key);
    }

    /** A tap no click listener took; the preference's intent runs when this returns false. */
    public boolean onPreferenceTreeClick(Preference preference) {
        // This always returns false, so a preference's fragment attribute is never opened;
        // AndroidX's default opens that fragment unless a callback handles the tap.
        return false;
    }

    /** Shows the dialog of a tapped dialog preference; by default calls W. */
    public void onDisplayPreferenceDialog(DialogPreference preference) {
        W(preference);
    }

    /** Shows the built-in dialog of list, multi-select and text preferences. */
    public void W(DialogPreference preference) {
        // A plain Dialog is shown directly, where AndroidX first asks callbacks that implement
        // OnPreferenceDisplayDialogCallback and then shows a DialogFragment, so here an open
        // dialog is not restored after recreation.
        Dialog dialog = preference.createDefaultDialog(requireContext());
        if (dialog == null) {
            throw new IllegalArgumentException("Cannot display dialog for an unknown Preference type: "
                    + preference.getClass().getSimpleName()
                    + ". Make sure to implement onPreferenceDisplayDialog() to handle displaying a custom dialog for this Preference.");
        }
        dialog.show();
    }
}
