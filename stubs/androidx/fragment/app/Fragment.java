// Stand-in for AndroidX fragment Fragment (androidx.fragment.app.Fragment): only the members this app calls.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.UUID;

/**
 * A piece of an activity's screen with its own lifecycle, driven by its {@link FragmentManager}.
 */
public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = -1;
    static final int ATTACHED = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    /**
     * These numbers differ from AndroidX's. AndroidX places effect-waiting and activity-created
     * states before STARTED, so STARTED is 6 and RESUMED is 7 there.
     */
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    String who = UUID.randomUUID().toString();
    int fragmentId;
    int containerId;
    String tag;
    boolean added;
    boolean removing;
    FragmentActivity hostActivity;
    FragmentManager fragmentManager;
    Fragment parentFragment;
    ViewGroup container;
    /** The fragment's view (mView). */
    public View view;
    private Bundle arguments;
    private LayoutInflater layoutInflater;
    /** The state saved for this fragment (mSavedFragmentState). */
    public Bundle savedState;
    /** The manager of this fragment's own child fragments (mChildFragmentManager). */
    public final FragmentManager childManager = new FragmentManager();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private Fragment targetFragment;
    private int targetRequestCode;

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void setArguments(Bundle args) {
        // Throws as soon as the fragment is created under a manager; AndroidX throws only after
        // the manager has saved its state.
        if (fragmentManager != null && state >= CREATED) {
            throw new IllegalStateException("Fragment already added and state has been saved");
        }
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return hostActivity;
    }

    /** Same as {@link #getActivity()}. */
    public FragmentActivity g() {
        return hostActivity;
    }

    public final FragmentActivity requireActivity() {
        if (hostActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return hostActivity;
    }

    /** Same as {@link #requireActivity()}. */
    public FragmentActivity L() {
        return requireActivity();
    }

    public Context getContext() {
        return hostActivity;
    }

    /** Same as {@link #getContext()}. */
    public Context i() {
        return getContext();
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    /** Same as {@link #getString(int)}. */
    public String m(int resId) {
        return getString(resId);
    }

    public final boolean isAdded() {
        return hostActivity != null && added;
    }

    public View getView() {
        return view;
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return fragmentManager;
    }

    /** Same as {@link #getParentFragmentManager()}. */
    public FragmentManager k() {
        return getParentFragmentManager();
    }

    public final FragmentManager getChildFragmentManager() {
        return childManager;
    }

    /** The fragment that gets this one's result (mTarget). */
    public final Fragment getTargetFragment() {
        return targetFragment;
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        // No checks are made here. AndroidX throws when the target belongs to another fragment
        // manager or when the targets would form a loop.
        targetFragment = fragment;
        targetRequestCode = requestCode;
    }

    /** Same as {@link #setTargetFragment} with request code 0. */
    public void R(Fragment fragment) {
        setTargetFragment(fragment, 0);
    }

    public final int getTargetRequestCode() {
        return targetRequestCode;
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return fragmentId;
    }

    /** Starts an activity whose result comes back to {@link #onActivityResult}. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (hostActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        getParentFragmentManager().launchForFragment(this, intent, requestCode);
    }

    /** Same as {@link #startActivityForResult}. */
    public void T(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Makes the inflater for this fragment's views. */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // No factory is set on the clone. AndroidX hooks in the child fragment manager's layout
        // factory, so fragment tags in a layout inflate as child fragments.
        return LayoutInflater.from(requireContext()).cloneInContext(requireContext());
    }

    public final LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
        }
        return layoutInflater;
    }

    // Lifecycle methods.

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // Steps run by the FragmentManager.

    void performAttach(FragmentActivity host, FragmentManager manager, Fragment parent) {
        hostActivity = host;
        fragmentManager = manager;
        parentFragment = parent;
        childManager.attach(host, this);
        onAttach(host);
        state = ATTACHED;
    }

    void performCreate() {
        onCreate(savedState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        state = CREATED;
        childManager.moveToState(CREATED);
    }

    void performCreateView(ViewGroup parentContainer) {
        container = parentContainer;
        View created = onCreateView(getLayoutInflater(), parentContainer, savedState);
        view = created;
        if (created != null) {
            if (parentContainer != null && created.getParent() == null) {
                parentContainer.addView(created);
            }
            onViewCreated(created, savedState);
        }
        state = VIEW_CREATED;
        childManager.moveToState(VIEW_CREATED);
    }

    void performStart() {
        onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        state = STARTED;
        childManager.moveToState(STARTED);
    }

    void performResume() {
        onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        state = RESUMED;
        childManager.moveToState(RESUMED);
    }

    void performPause() {
        childManager.moveToState(STARTED);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        onPause();
        state = STARTED;
    }

    void performStop() {
        childManager.moveToState(VIEW_CREATED);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onStop();
        state = VIEW_CREATED;
    }

    void performDestroyView() {
        childManager.moveToState(CREATED);
        onDestroyView();
        if (view != null && container != null) {
            container.removeView(view);
        }
        view = null;
        container = null;
        layoutInflater = null;
        state = CREATED;
    }

    void performDestroy() {
        childManager.moveToState(ATTACHED);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        state = ATTACHED;
    }

    void performDetach() {
        onDetach();
        hostActivity = null;
        fragmentManager = null;
        parentFragment = null;
        state = INITIALIZING;
    }

    @Override
    public String toString() {
        // Shorter than AndroidX's form, which also prints the fragment's who value and, when set,
        // its id in hex.
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (tag != null ? " tag=" + tag : "") + "}";
    }
}
