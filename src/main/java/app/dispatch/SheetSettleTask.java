/*
 * Keeps a sheet behavior together with one reusable settle runnable. postSettle records the target
 * state and posts that runnable on the sheet's view for the next animation frame, unless a post is
 * already pending. Side sheets use DispatchRunnable kind 0, which clears settlePosted when it
 * runs; bottom sheets use PostedTask kind 18.
 */
package app.dispatch;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import fields.PostedTask;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

/** Posts a settle step on the sheet's view, at most one at a time, remembering the state to settle to. */
public final class SheetSettleTask {
    public final CoordinatorLayout.Behavior behavior;
    public final Runnable settleRunnable;
    public int targetState;
    /**
     * Set when the runnable is posted, so repeated postSettle calls before the next frame do not
     * queue duplicates.
     */
    public boolean settlePosted;
    /**
     * 0 for a side sheet and 1 for a bottom sheet, chosen by the constructor.
     */
    public final int behaviorType;

    public SheetSettleTask(SideSheetBehavior b) {
        this.behaviorType = 0;
        this.behavior = b;
        this.settleRunnable = new DispatchRunnable(0, this);
    }

    public SheetSettleTask(BottomSheetBehavior b) {
        this.behaviorType = 1;
        this.behavior = b;
        this.settleRunnable = new PostedTask(18, this);
    }

    public final void postSettle(int targetState) {
        Runnable runnable = this.settleRunnable;
        switch (this.behaviorType) {
            case 0: {
                CoordinatorLayout.Behavior behavior = this.behavior;
                Reference<View> reference = ((SideSheetBehavior) behavior).F;
                // Without a live view there is nothing to post on, and the target state is left
                // unchanged.
                if (reference == null || reference.get() == null) {
                    return;
                }
                // The target is updated even when a post is already pending, so the pending step
                // uses the newest value; postSettle(3) then postSettle(5) before the frame gives
                // one run with target 5.
                this.targetState = targetState;
                if (this.settlePosted) {
                    return;
                }
                View view = (View) ((SideSheetBehavior) behavior).F.get();
                view.postOnAnimation(runnable);
                this.settlePosted = true;
                return;
            }
            default: {
                CoordinatorLayout.Behavior behavior = this.behavior;
                Reference<View> reference = ((BottomSheetBehavior) behavior).k0;
                if (reference == null || reference.get() == null) {
                    return;
                }
                this.targetState = targetState;
                if (this.settlePosted) {
                    return;
                }
                View view2 = (View) ((BottomSheetBehavior) behavior).k0.get();
                view2.postOnAnimation(runnable);
                this.settlePosted = true;
                return;
            }
        }
    }
}
