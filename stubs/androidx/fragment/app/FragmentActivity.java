// Stand-in for AndroidX fragment FragmentActivity (androidx.fragment.app.FragmentActivity): only the members this app calls.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

/** An activity whose {@link FragmentManager} moves its fragments along with the activity's lifecycle. */
public class FragmentActivity extends ComponentActivity {
    /** The request code used for activities started by fragments; their manager routes the result. */
    static final int FRAGMENT_REQUEST_CODE = 0x9FFF;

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
        fragments.dispatchCreate();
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
