// Stand-in for AndroidX fragment FragmentManager (androidx.fragment.app.FragmentManager): only the members this app calls.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's (or a parent fragment's) fragments, runs their transactions and moves them
 * through their lifecycle along with the host's.
 */
public class FragmentManager {
    /** The added and active fragments (mFragmentStore). */
    public final FragmentStore fragmentStore = new FragmentStore();
    /** {@link #fragmentStore} under the callers' name for the saved-state holder. */
    public final FragmentStore stateStore = fragmentStore;
    /** Requests started for fragments, oldest first (mLaunchedFragments). */
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();

    FragmentActivity host;
    Fragment parent;
    int curState = Fragment.INITIALIZING;
    private final ArrayList<BackStackRecord> pending = new ArrayList<>();
    private boolean executing;
    private boolean posted;
    private Handler handler;

    public FragmentManager() {
    }

    void attach(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
        if (host != null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    public List<Fragment> getFragments() {
        return fragmentStore.getFragments();
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentStore.findFragmentByTag(tag);
    }

    public Fragment findFragmentById(int id) {
        return fragmentStore.findFragmentById(id);
    }

    /** Whether this manager belongs to the activity, or to a fragment that is added. */
    public boolean isParentAdded() {
        return parent == null || parent.isAdded();
    }

    /**
     * This method and the three dispatch methods below do nothing in this stub. The AndroidX
     * manager passes these events to each added fragment and, when recursive is true, on to their
     * child managers.
     */
    public void dispatchConfigurationChanged(boolean recursive) {
        // Fragments here take configuration changes from their views; nothing is kept per fragment.
    }

    public void dispatchLowMemory(boolean recursive) {
    }

    public void dispatchMultiWindowModeChanged(boolean isInMultiWindowMode, boolean recursive) {
    }

    public void dispatchPictureInPictureModeChanged(boolean isInPictureInPictureMode, boolean recursive) {
    }

    /**
     * allowStateLoss is ignored, and nothing checks whether state was already saved. AndroidX
     * throws IllegalStateException for a transaction committed after state is saved unless
     * allowStateLoss is true.
     */
    void enqueue(BackStackRecord record, boolean allowStateLoss) {
        pending.add(record);
        if (handler == null || posted) {
            return;
        }
        posted = true;
        handler.post(() -> {
            posted = false;
            executePendingTransactions();
        });
    }

    public boolean executePendingTransactions() {
        // This stub returns false for a nested call or a manager with no host. AndroidX throws
        // IllegalStateException in both cases: once because transactions are already executing,
        // and once because it is not attached to a host or has been destroyed.
        if (executing || host == null) {
            return false;
        }
        boolean ran = false;
        executing = true;
        try {
            while (!pending.isEmpty()) {
                BackStackRecord record = pending.remove(0);
                record.run(this);
                ran = true;
            }
        } finally {
            executing = false;
        }
        return ran;
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        if (fragment.fragmentManager != null && fragment.fragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already added to another FragmentManager");
        }
        if (containerId != 0) {
            fragment.containerId = containerId;
            fragment.fragmentId = containerId;
        }
        if (tag != null) {
            fragment.tag = tag;
        }
        fragment.added = true;
        fragment.removing = false;
        fragmentStore.add(fragment);
        moveFragmentToState(fragment, curState);
    }

    void removeFragment(Fragment fragment) {
        if (!fragmentStore.contains(fragment)) {
            return;
        }
        fragment.removing = true;
        fragment.added = false;
        moveFragmentToState(fragment, Fragment.INITIALIZING);
        fragmentStore.remove(fragment);
    }

    void replaceFragments(int containerId, Fragment fragment, String tag) {
        for (Fragment old : new ArrayList<>(fragmentStore.getFragments())) {
            if (old != fragment && old.containerId == containerId) {
                removeFragment(old);
            }
        }
        if (!fragmentStore.contains(fragment)) {
            addFragment(fragment, containerId, tag);
        }
    }

    void moveToState(int newState) {
        curState = newState;
        for (Fragment fragment : new ArrayList<>(fragmentStore.getFragments())) {
            moveFragmentToState(fragment, newState);
        }
    }

    void dispatchCreate() {
        moveToState(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        executePendingTransactions();
        moveToState(Fragment.VIEW_CREATED);
    }

    void dispatchStart() {
        executePendingTransactions();
        moveToState(Fragment.STARTED);
    }

    void dispatchResume() {
        moveToState(Fragment.RESUMED);
        executePendingTransactions();
    }

    void dispatchPause() {
        moveToState(Fragment.STARTED);
    }

    void dispatchStop() {
        moveToState(Fragment.VIEW_CREATED);
    }

    void dispatchDestroy() {
        executePendingTransactions();
        moveToState(Fragment.INITIALIZING);
    }

    private void moveFragmentToState(Fragment f, int target) {
        if (host == null) {
            return;
        }
        if (f.removing && target > Fragment.INITIALIZING) {
            target = Fragment.INITIALIZING;
        }
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.performAttach(host, this, parent);
                    break;
                case Fragment.ATTACHED:
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    return;
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    break;
                case Fragment.ATTACHED:
                    f.performDetach();
                    break;
                default:
                    return;
            }
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.containerId == 0) {
            return null;
        }
        View found = null;
        if (parent != null && parent.view != null) {
            found = parent.view.findViewById(f.containerId);
        } else if (host != null) {
            found = host.findViewById(f.containerId);
        }
        if (found == null) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) found;
    }

    void launchForFragment(Fragment fragment, Intent intent, int requestCode) {
        launchedFragments.addLast(new LaunchedFragmentInfo(fragment.who, requestCode));
        host.startActivityForResult(intent, FragmentActivity.FRAGMENT_REQUEST_CODE);
    }

    /** Hands a result of {@link #launchForFragment} to the fragment that asked, oldest request first. */
    boolean deliverFragmentResult(int resultCode, Intent data) {
        LaunchedFragmentInfo info = launchedFragments.pollFirst();
        if (info == null) {
            for (Fragment child : fragmentStore.getFragments()) {
                if (child.childManager.deliverFragmentResult(resultCode, data)) {
                    return true;
                }
            }
            return false;
        }
        Fragment fragment = fragmentStore.findActiveFragment(info.who);
        if (fragment == null) {
            return false;
        }
        fragment.onActivityResult(info.requestCode, resultCode, data);
        return true;
    }

    /** A request started for a fragment: who asked, and its request code. */
    public static final class LaunchedFragmentInfo {
        public final String who;
        public final int requestCode;

        LaunchedFragmentInfo(String who, int requestCode) {
            this.who = who;
            this.requestCode = requestCode;
        }
    }
}
