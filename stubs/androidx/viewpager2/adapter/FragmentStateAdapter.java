// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (AndroidX viewpager2): pages that are fragments.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each page is a fragment made by createFragment, kept per item id, added to the activity's
 * FragmentManager (tag "f" + item id) and shown in its page's frame. When the data changes, the
 * fragments of item ids the adapter no longer contains are removed. Short names as the callers use
 * them: a = getItemCount, b = getItemId, p = containsItem, q = createFragment.
 */
public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {

    final FragmentManager mFragmentManager;
    final Map<Long, Fragment> mFragments = new HashMap<>();

    public FragmentStateAdapter(FragmentActivity fragmentActivity) {
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
        setHasStableIds(true);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                gcFragments();
            }
        });
    }

    /**
     * createFragment and q call each other, so a subclass must override one of them; in the
     * library createFragment is abstract.
     */
    public Fragment createFragment(int position) {
        return q(position);
    }

    public Fragment q(int position) {
        return createFragment(position);
    }

    public boolean containsItem(long itemId) {
        return p(itemId);
    }

    public boolean p(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
    }

    @Override
    public long b(int position) {
        return position;
    }

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        long itemId = getItemId(position);
        Fragment fragment = mFragments.get(itemId);
        if (fragment == null) {
            fragment = createFragment(position);
            mFragments.put(itemId, fragment);
        }
        placeFragmentInViewHolder(fragment, holder);
        gcFragments();
    }

    void placeFragmentInViewHolder(Fragment fragment, FragmentViewHolder holder) {
        ViewGroup container = holder.getContainer();
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction().add(fragment, "f" + holder.getItemId()).commitNow();
        }
        View view = fragment.getView();
        if (view == null) {
            // The fragment's view comes once its manager reaches that state; show it when the page does.
            container.post(() -> {
                if (fragment.getView() != null && mFragments.containsValue(fragment)) {
                    placeFragmentInViewHolder(fragment, holder);
                }
            });
            return;
        }
        if (view.getParent() == container) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    /** Removes the fragments whose item ids are no longer in the adapter. */
    void gcFragments() {
        for (Long itemId : mFragments.keySet().toArray(new Long[0])) {
            // A fragment stays added until its item id leaves the adapter, and its state is never
            // saved. The library removes the fragment of a recycled page and saves its state to
            // restore it when the page returns.
            if (!containsItem(itemId)) {
                Fragment fragment = mFragments.remove(itemId);
                View view = fragment.getView();
                if (view != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (fragment.isAdded()) {
                    mFragmentManager.beginTransaction().remove(fragment).commitNow();
                }
            }
        }
    }
}
