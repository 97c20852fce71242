// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (AndroidX recyclerview): drag to reorder and swipe items of a RecyclerView.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A long press on an item whose callback allows dragging picks it up; moving it over another item
 * asks the callback's onMove (h) with both holders, and the adapter's move notification then
 * reorders the list under the finger. A sideways drag of an item that allows swiping calls onSwiped
 * (i) once it passed half the item's width. The picked item is drawn through the callback's
 * onChildDraw (g) and put back with clearView (a).
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    static final int DIRECTION_FLAG_COUNT = 8;
    static final int ACTION_MODE_IDLE_MASK = (1 << DIRECTION_FLAG_COUNT) - 1;

    final Callback mCallback;
    RecyclerView mRecyclerView;
    GestureDetector mGestureDetector;
    RecyclerView.ViewHolder mSelected;
    int mActionState = ACTION_STATE_IDLE;
    float mInitialTouchX, mInitialTouchY, mDx, mDy;
    int mSelectedStartLeft, mSelectedStartTop;
    private RecyclerView.ViewHolder mPressed;

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(this);
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(this);
            mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    if (mPressed != null && mSelected == null && mCallback.isLongPressDragEnabled()
                            && mCallback.hasDragFlag(mRecyclerView, mPressed)) {
                        select(mPressed, ACTION_STATE_DRAG);
                    }
                }
            });
        }
    }

    /** Picks up viewHolder for dragging now (the finger must be on the list). */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView != null && mCallback.hasDragFlag(mRecyclerView, viewHolder)) {
            select(viewHolder, ACTION_STATE_DRAG);
        }
    }

    public void startSwipe(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView != null) {
            select(viewHolder, ACTION_STATE_SWIPE);
        }
    }

    void select(RecyclerView.ViewHolder holder, int actionState) {
        mSelected = holder;
        mActionState = actionState;
        mDx = 0;
        mDy = 0;
        mSelectedStartLeft = holder.itemView.getLeft();
        mSelectedStartTop = holder.itemView.getTop();
        if (mRecyclerView.getParent() != null) {
            mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mCallback.onSelectedChanged(holder, actionState);
        mRecyclerView.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mInitialTouchX = e.getX();
                mInitialTouchY = e.getY();
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                mPressed = child == null ? null : rv.getChildViewHolder(child);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mSelected == null && mPressed != null && mCallback.isItemViewSwipeEnabled()) {
                    float dx = e.getX() - mInitialTouchX;
                    float dy = e.getY() - mInitialTouchY;
                    int swipe = mCallback.swipeFlags(rv, mPressed);
                    if (Math.abs(dx) > rv.l0 && Math.abs(dx) > Math.abs(dy)
                            && (swipe & (dx < 0 ? LEFT | START : RIGHT | END)) != 0) {
                        select(mPressed, ACTION_STATE_SWIPE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = null;
                if (mSelected != null) {
                    release(false);
                }
                break;
            default:
                break;
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
        if (mSelected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDx = e.getX() - mInitialTouchX;
                mDy = e.getY() - mInitialTouchY;
                if (mActionState == ACTION_STATE_DRAG) {
                    moveIfNecessary();
                } else {
                    mDy = 0;
                }
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                release(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept && mSelected != null) {
            release(false);
        }
    }

    private void moveIfNecessary() {
        View selected = mSelected.itemView;
        float centerX = mSelectedStartLeft + mDx + selected.getWidth() / 2f;
        float centerY = mSelectedStartTop + mDy + selected.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child == selected || child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (centerX >= child.getLeft() && centerX < child.getRight() && centerY >= child.getTop()
                    && centerY < child.getBottom()) {
                RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(child);
                if (target != null && target.getBindingAdapterPosition() != RecyclerView.NO_POSITION
                        && mSelected.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    mCallback.onMove(mRecyclerView, mSelected, target);
                }
                return;
            }
        }
    }

    private void release(boolean swipeIfFar) {
        RecyclerView.ViewHolder holder = mSelected;
        int state = mActionState;
        mSelected = null;
        mActionState = ACTION_STATE_IDLE;
        if (swipeIfFar && state == ACTION_STATE_SWIPE
                && Math.abs(mDx) >= holder.itemView.getWidth() * mCallback.getSwipeThreshold(holder)) {
            int direction = mDx < 0 ? LEFT : RIGHT;
            mCallback.onSwiped(holder, direction);
        }
        mCallback.clearView(mRecyclerView, holder);
        mRecyclerView.invalidate();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mSelected == null) {
            return;
        }
        View view = mSelected.itemView;
        float dx = mSelectedStartLeft + mDx - view.getLeft();
        float dy = mSelectedStartTop + mDy - view.getTop();
        mCallback.onChildDraw(c, parent, mSelected, dx, dy, mActionState, true);
    }

    /** Decides what the helper may do with each item and hears what happened. */
    public abstract static class Callback {

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        boolean hasDragFlag(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return (getMovementFlags(recyclerView, viewHolder) >> (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT) & ACTION_MODE_IDLE_MASK) != 0;
        }

        int swipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return getMovementFlags(recyclerView, viewHolder) >> (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT) & ACTION_MODE_IDLE_MASK;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return .5f;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View view = viewHolder.itemView;
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setElevation(0f);
        }

        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            View view = viewHolder.itemView;
            view.setTranslationX(dX);
            view.setTranslationY(dY);
            if (isCurrentlyActive) {
                view.setElevation(8f);
            }
        }
    }
}
