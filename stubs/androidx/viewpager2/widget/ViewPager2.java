// Stand-in for androidx.viewpager2.widget.ViewPager2 (AndroidX viewpager2): full-size pages from an adapter, swiped sideways.
package androidx.viewpager2.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's items as pages the size of the pager, side by side in an inner RecyclerView
 * (field z). A swipe settles on the next or previous page, or back on the current one; the page
 * change callbacks hear the scrolling, the selected page and the scroll state. Short names as the
 * callers use them: H = whether user input is enabled, b = set the current item (smoothly).
 */
public final class ViewPager2 extends ViewGroup {

    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;
    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_DRAGGING = RecyclerView.SCROLL_STATE_DRAGGING;
    public static final int SCROLL_STATE_SETTLING = RecyclerView.SCROLL_STATE_SETTLING;

    /** The inner list of pages (MainActivity reaches it by this name through reflection). */
    public final RecyclerView z;
    /** Whether swipes may change the page. */
    public boolean H = true;
    private final LinearLayoutManager mLayoutManager;
    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private final PageAwareAccessibilityProvider mAccessibilityProvider = new PageAwareAccessibilityProvider(this);
    private int mCurrentItem;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = z.getAdapter();
            if (adapter != null && mCurrentItem >= adapter.getItemCount()) {
                b(Math.max(0, adapter.getItemCount() - 1));
            }
            requestLayout();
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        z = new RecyclerViewImpl(context);
        z.setId(View.generateViewId());
        // Pages are always laid out horizontally from left to right here, whereas the library can
        // also lay them out vertically through setOrientation, and right to left in RTL layouts.
        mLayoutManager = new LinearLayoutManager(context, ORIENTATION_HORIZONTAL, false);
        z.setLayoutManager(mLayoutManager);
        // Snapping comes from this fling listener and settle instead of the snap helper the
        // library uses. A fling goes one page on from the page whose start is at or before the
        // offset: with a page width of 1000 and an offset of 2300, a positive velocity gives page
        // 3 and any other velocity gives page 2.
        z.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int velocity = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? velocityX : velocityY;
                int page = pageSize();
                int offset = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? z.getScrollX() : z.getScrollY();
                if (page <= 0) {
                    return false;
                }
                setCurrentItemInternal(velocity > 0 ? offset / page + 1 : offset / page, true, true);
                return true;
            }
        });
        z.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageScrollStateChanged(newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                int page = pageSize();
                if (page <= 0) {
                    return;
                }
                int offset = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? z.getScrollX() : z.getScrollY();
                int position = offset / page;
                int pixels = offset - position * page;
                for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onPageScrolled(position, pixels / (float) page, pixels);
                }
            }
        });
        addView(z, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int pageSize() {
        return mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL
                ? z.getWidth() - z.getPaddingLeft() - z.getPaddingRight()
                : z.getHeight() - z.getPaddingTop() - z.getPaddingBottom();
    }

    /** When a swipe stops between pages without a fling, goes to the nearest page. */
    private void settle() {
        int page = pageSize();
        if (page <= 0) {
            return;
        }
        int offset = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL ? z.getScrollX() : z.getScrollY();
        if (offset != mCurrentItem * page) {
            setCurrentItemInternal(Math.round(offset / (float) page), true, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(z, widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(z.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(z.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        z.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (z.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            scrollToCurrent(false);
        }
    }

    private void scrollToCurrent(boolean smooth) {
        int target = mCurrentItem * pageSize();
        boolean horizontal = mLayoutManager.getOrientation() == ORIENTATION_HORIZONTAL;
        if (smooth) {
            // A smooth move scrolls the whole distance. The library first jumps to within three
            // pages of a far target and smooth-scrolls only the rest.
            z.smoothScrollBy(horizontal ? target - z.getScrollX() : 0, horizontal ? 0 : target - z.getScrollY());
        } else {
            z.scrollTo(horizontal ? target : 0, horizontal ? 0 : target);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = z.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        mCurrentItem = 0;
        z.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return z.getAdapter();
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    /** Moves to page item, smoothly (setCurrentItemInternal). */
    public void b(int item) {
        setCurrentItemInternal(item, true, false);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean settling) {
        RecyclerView.Adapter adapter = z.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        boolean changed = item != mCurrentItem;
        if (!changed && !settling && z.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        mCurrentItem = item;
        if (changed) {
            for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onPageSelected(item);
            }
        }
        if (isLaidOut()) {
            scrollToCurrent(smoothScroll);
        } else {
            requestLayout();
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public int getScrollState() {
        return z.getScrollState();
    }

    public void setUserInputEnabled(boolean enabled) {
        H = enabled;
    }

    /** Every page is kept, so the limit is only remembered. */
    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        mOffscreenPageLimit = limit;
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        RecyclerView.Adapter adapter = z.getAdapter();
        if (adapter != null && H) {
            if (mCurrentItem > 0) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
            if (mCurrentItem < adapter.getItemCount() - 1) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            return mAccessibilityProvider.pageBy(-1);
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            return mAccessibilityProvider.pageBy(1);
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /** The inner list: it ignores touches while user input is off. */
    private final class RecyclerViewImpl extends RecyclerView {
        RecyclerViewImpl(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            return H && super.onInterceptTouchEvent(e);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return H && super.onTouchEvent(e);
        }
    }

    /** Hears page scrolls, the selected page and the scroll state. */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Turns accessibility page commands into page moves of its pager (only while user input is on). */
    public static final class PageAwareAccessibilityProvider {
        public final ViewPager2 pager;

        PageAwareAccessibilityProvider(ViewPager2 pager) {
            this.pager = pager;
        }

        boolean pageBy(int delta) {
            if (pager.H) {
                pager.b(pager.getCurrentItem() + delta);
            }
            return true;
        }
    }
}
