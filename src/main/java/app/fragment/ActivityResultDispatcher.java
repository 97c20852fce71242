/*
 * Routes launcher results from a FragmentManager back to the fragment that started them. Kind 0
 * handles a permission request result, and any other kind handles an ActivityResult. Both branches
 * take the oldest entry from launchedFragments, find the active fragment by its who id, and call
 * the fragment's callback with the stored request code. If the entry or the fragment is missing, a
 * warning is logged and the result is dropped.
 */
package app.fragment;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.LaunchedFragmentInfo;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int kind;
    public final FragmentManager fragmentManager;

    public ActivityResultDispatcher(FragmentManager fragmentManager, int kind) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                Map map = (Map) object;
                // Index i of permissions is paired with index i of grantResults, which relies on
                // keySet() and values() of the same map iterating in the same order.
                String[] permissions = (String[]) map.keySet().toArray(new String[0]);
                ArrayList grants = new ArrayList<>(map.values());
                int[] grantResults = new int[grants.size()];
                // Example: a map of {A=true, B=false} gives grantResults of [0, -1].
                for (int i = 0; i < grants.size(); i++) {
                    // 0 means granted, -1 means denied
                    grantResults[i] = ((Boolean) grants.get(i)).booleanValue() ? 0 : -1;
                }
                FragmentManager fragmentManager = this.fragmentManager;
                // pollFirst removes the entry even when the fragment is later not found, so each
                // result uses up one queued launch. An empty queue yields null rather than
                // throwing.
                LaunchedFragmentInfo request = (LaunchedFragmentInfo) fragmentManager.launchedFragments.pollFirst();
                if (request == null) {
                    Log.w("FragmentManager", "No permissions were requested for " + this);
                } else {
                    FragmentStore store = fragmentManager.fragmentStore;
                    String who = request.who;
                    // The permission branch checks that the fragment still exists, then hands it
                    // the permissions and grantResults.
                    Fragment fragment = store.findActiveFragment(who);
                    if (fragment == null) {
                        Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
                    } else {
                        fragment.onRequestPermissionsResult(request.requestCode, permissions, grantResults);
                    }
                }
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) object;
                FragmentManager fragmentManager = this.fragmentManager;
                LaunchedFragmentInfo request = (LaunchedFragmentInfo) fragmentManager.launchedFragments.pollFirst();
                if (request == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for " + this);
                } else {
                    FragmentStore store = fragmentManager.fragmentStore;
                    String who = request.who;
                    Fragment tabFragment = store.findActiveFragment(who);
                    if (tabFragment == null) {
                        Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
                    } else {
                        // The result code and Intent data from the ActivityResult are passed
                        // unchanged to the fragment's onActivityResult.
                        int resultCode = result.getResultCode();
                        tabFragment.onActivityResult(request.requestCode, resultCode, result.getData());
                    }
                }
                return;
            }
        }
    }
}
