/*
 * One Runnable type whose run switches on kind and casts target to what that kind needs. A kind
 * paired with the wrong target fails with a ClassCastException.
 */
package fields;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mivivan.lorlara.SettingsLogsActivity;

import app.dispatch.SheetSettleTask;

/**
 * Runnables posted to a view or the main thread, merged into one class; {@code kind} picks the
 * work: 18 one settle step of a bottom sheet, 21 the log screen showing the stored log again.
 */
public class PostedTask implements Runnable {
    public final int kind;
    public final Object target;

    public PostedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                // Cleared first, so that the next settle step can be posted.
                SheetSettleTask task = (SheetSettleTask) target;
                task.settlePosted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) task.behavior;
                // The target state is applied only while the sheet is still settling. If a drag or
                // another call has moved it on, the step does nothing.
                if (behavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.setState(task.targetState);
                }
                break;
            }
            case 21: {
                SettingsLogsActivity activity = (SettingsLogsActivity) target;
                // The adapter's list is replaced by a fresh read of the store, then every row is
                // redrawn.
                activity.adapter.logs = activity.logStore.getLogs();
                activity.adapter.notifyDataSetChanged();
                break;
            }
            default:
                // 24: a work scheduler's poll, run on its own sequential queue.
                ((Runnable) target).run();
                break;
        }
    }
}
