// Stand-in for AndroidX fragment FragmentActivity (androidx.fragment.app.FragmentActivity): only the members this app calls.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import androidx.activity.ComponentActivity;

/** An activity whose {@link FragmentManager} moves its fragments along with the activity's lifecycle. */
public class FragmentActivity extends ComponentActivity {
    /** The request code used for activities started by fragments; their manager routes the result. */
    static final int FRAGMENT_REQUEST_CODE = 0x9FFF;
    /** Where the fragments in containers are kept across a recreation. */
    private static final String SAVED_FRAGMENTS = "android:support:fragments";

    private final FragmentManager fragments = new FragmentManager();

    public FragmentActivity() {
        fragments.attach(this, null);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** Same as {@link #getSupportFragmentManager()}. */
    public FragmentManager p() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets back the fragments it had in its containers, new instances
        // made with their public no-argument constructors and given their arguments again.
        ArrayList<Bundle> saved = savedInstanceState == null ? null : savedInstanceState.getParcelableArrayList(SAVED_FRAGMENTS);
        // Only fragments in containers come back, rebuilt from class and arguments; the real
        // activity restores every active fragment with its own saved state and its back stack.
        for (Bundle state : saved == null ? new ArrayList<Bundle>() : saved) {
            try {
                Fragment fragment = (Fragment) getClassLoader().loadClass(state.getString("class")).getConstructor().newInstance();
                fragment.setArguments(state.getBundle("arguments"));
                fragments.addFragment(fragment, state.getInt("id"), state.getString("tag"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + state.getString("class"), e);
            }
        }
        fragments.dispatchCreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment fragment : fragments.getFragments()) {
            // Fragments without a container are left out here, though the real activity saves them
            // too.
            if (fragment.containerId != 0) {
                Bundle state = new Bundle();
                state.putString("class", fragment.getClass().getName());
                state.putInt("id", fragment.containerId);
                state.putString("tag", fragment.tag);
                state.putBundle("arguments", fragment.getArguments());
                saved.add(state);
            }
        }
        outState.putParcelableArrayList(SAVED_FRAGMENTS, saved);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatchActivityCreated();
        fragments.dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragments.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FRAGMENT_REQUEST_CODE && fragments.deliverFragmentResult(resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
