/*
 * Shows one list of media requests in a vertical RecyclerView inside a swipe-to-refresh layout,
 * plus an empty-state label. The owner must set items, adapter and refreshListener before the view
 * is created, because onViewCreated reads them; setting them later has no effect on the built
 * layout. setEmptyVisibility toggles the label once the view exists.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivivan.lorlara.R;

import app.adapters.MediaRequestAdapter;
import app.dispatch.DispatchRunnable;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

public class QueueFragment extends Fragment {

    public AppCompatActivity hostActivity;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    public ArrayList items;
    public MediaRequestAdapter adapter;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.hostActivity = (AppCompatActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.queue_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        // Reads refreshListener once at view creation.
        this.swipeRefresh.setOnRefreshListener(this.refreshListener);

        this.emptyView = view.findViewById(R.id.queue_empty);
        if (this.hostActivity != null) {
            // Posts DispatchRunnable mode 16 to the UI thread. This is skipped if the fragment is
            // not attached to a host.
            this.hostActivity.runOnUiThread(new DispatchRunnable(16, this));
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(this.adapter);
        // A null item animator turns off change animations, which matters because removals are
        // notified one row at a time.
        recyclerView.setItemAnimator(null);
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Does nothing until onViewCreated has bound emptyView, so calls made before the view exists
     * are dropped.
     */
    public final void setEmptyVisibility(int visibility) {
        if (this.emptyView != null) {
            this.emptyView.setVisibility(visibility);
        }
    }
}
