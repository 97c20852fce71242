// Stand-in for androidx.recyclerview.widget.FastScroller (AndroidX recyclerview): fast-scroll thumbs over a RecyclerView.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Thumb state that a scroll listener keeps up to date (short field names as the callers use them):
 * s the list, q/r its width and height, a the least extent that gets a thumb, t/u whether the
 * vertical/horizontal thumb shows, l/k the vertical thumb's centre and length, o/n the horizontal
 * thumb's centre and length, v the state (0 hidden, 1 visible). It draws the thumbs over the list.
 */
public class FastScroller extends RecyclerView.ItemDecoration {
    public final RecyclerView s;
    public final int a;
    public int q, r;
    public boolean t, u;
    public int l, k, o, n;
    public int v;
    private final Paint mPaint = new Paint();
    private final int mThickness;

    public FastScroller(RecyclerView recyclerView, int thickness, int minimumRange) {
        s = recyclerView;
        mThickness = thickness;
        a = minimumRange;
        mPaint.setColor(0x80808080);
        recyclerView.addItemDecoration(this);
    }

    /** Sets the state (0 hidden, 1 visible) and redraws. */
    public void l(int state) {
        v = state;
        s.invalidate();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        q = parent.getWidth();
        r = parent.getHeight();
        if (v == 0) {
            return;
        }
        int x = parent.getScrollX();
        int y = parent.getScrollY();
        if (t) {
            c.drawRect(x + q - mThickness, y + l - k / 2f, x + q, y + l + k / 2f, mPaint);
        }
        if (u) {
            c.drawRect(x + o - n / 2f, y + r - mThickness, x + o + n / 2f, y + r, mPaint);
        }
    }
}
