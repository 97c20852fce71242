// Stand-in for androidx.preference.PreferenceGroup (AndroidX preference): a preference that holds others.
package androidx.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** Holds child preferences in XML order; finds them by key and attaches them with itself. */
public abstract class PreferenceGroup extends Preference {

    final List<Preference> mPreferences = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PreferenceGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public boolean addPreference(Preference preference) {
        if (mPreferences.contains(preference)) {
            return true;
        }
        // Children keep the order they were added in, and the order attribute is never read;
        // AndroidX sorts them by getOrder, which follows that attribute when it is set.
        mPreferences.add(preference);
        preference.mParent = this;
        if (mPreferenceManager != null) {
            preference.m(mPreferenceManager);
        }
        if (mListener != null) {
            mListener.onPreferenceHierarchyChange(this);
        }
        return true;
    }

    public boolean removePreference(Preference preference) {
        boolean removed = mPreferences.remove(preference);
        if (removed) {
            preference.mParent = null;
            if (mListener != null) {
                mListener.onPreferenceHierarchyChange(this);
            }
        }
        return removed;
    }

    public int getPreferenceCount() {
        return mPreferences.size();
    }

    public Preference getPreference(int index) {
        return mPreferences.get(index);
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        if (TextUtils.equals(getKey(), key)) {
            return (T) this;
        }
        for (Preference preference : mPreferences) {
            if (TextUtils.equals(preference.getKey(), key)) {
                return (T) preference;
            }
            if (preference instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) preference).findPreference(key);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    @Override
    public void m(PreferenceManager preferenceManager) {
        super.m(preferenceManager);
        for (Preference preference : mPreferences) {
            preference.m(preferenceManager);
        }
    }

    /** Tells each preference that depends on key whether it is to be off now. */
    void dispatchDependency(String key, boolean disable) {
        for (Preference preference : mPreferences) {
            if (TextUtils.equals(key, preference.getDependency())) {
                preference.onDependencyChanged(disable);
            }
            if (preference instanceof PreferenceGroup) {
                ((PreferenceGroup) preference).dispatchDependency(key, disable);
            }
        }
    }

    /** Sets every dependency once the whole tree is attached. */
    void resolveDependencies(PreferenceGroup root) {
        for (Preference preference : mPreferences) {
            String dependency = preference.getDependency();
            if (dependency != null) {
                Preference on = root.findPreference(dependency);
                if (on == null) {
                    throw new IllegalStateException("Dependency \"" + dependency + "\" not found for preference \""
                            + preference.getKey() + "\" (title: \"" + preference.getTitle() + "\"");
                }
                preference.onDependencyChanged(on.shouldDisableDependents());
            }
            if (preference instanceof PreferenceGroup) {
                ((PreferenceGroup) preference).resolveDependencies(root);
            }
        }
    }
}
