/*
 * Turns touches on a dialog's window that fall outside its content area into events passed to the
 * dialog, and leaves touches inside for normal handling. The content bounds are the content view's
 * position and size, shifted by the left and top of the given rectangle.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;

    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        int contentLeft = content.getLeft() + this.left;
        int contentRight = content.getWidth() + contentLeft;
        int contentTop = content.getTop() + this.top;
        int contentBottom = content.getHeight() + contentTop;
        RectF rectF = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        // Returning false lets a touch inside the content go on to the views. For example, with
        // left 24 and a content view at x 0 of width 300, x in [24, 324) counts as inside.
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // an up event outside the content is reported as an outside touch
        if (motionEvent.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        view.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
