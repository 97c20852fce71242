// Stand-in for AndroidX fragment FragmentStore (androidx.fragment.app.FragmentStore): only the members this app calls.
package androidx.fragment.app;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The fragments of one manager, in the order they were added. */
public final class FragmentStore {
    private final ArrayList<Fragment> added = new ArrayList<>();

    void add(Fragment fragment) {
        // A duplicate is ignored here; the real store throws IllegalStateException for a fragment
        // already added.
        if (!added.contains(fragment)) {
            added.add(fragment);
        }
    }

    void remove(Fragment fragment) {
        added.remove(fragment);
    }

    boolean contains(Fragment fragment) {
        return added.contains(fragment);
    }

    List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    /** The fragment with this id (its {@code who}), here or among the fragments' children. */
    public Fragment findActiveFragment(String who) {
        for (Fragment fragment : added) {
            if (fragment.who.equals(who)) {
                return fragment;
            }
            Fragment child = fragment.childManager.fragmentStore.findActiveFragment(who);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Like findFragmentById, this searches only added fragments; the real store then searches
     * active ones too.
     */
    Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        return null;
    }

    Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).fragmentId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    /** Gives each fragment the state saved for it under its tag or id, before it is created again. */
    public void restore(Bundle savedState) {
        if (savedState == null) {
            return;
        }
        for (Fragment fragment : added) {
            String key = fragment.tag != null ? fragment.tag : "android:fragment:" + fragment.fragmentId;
            Bundle state = savedState.getBundle(key);
            if (state != null && fragment.savedState == null) {
                fragment.savedState = state;
            }
        }
    }
}
