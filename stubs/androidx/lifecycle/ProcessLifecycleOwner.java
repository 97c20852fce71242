// Stand-in for AndroidX lifecycle-process ProcessLifecycleOwner (androidx.lifecycle.ProcessLifecycleOwner): only the members this app calls.
package androidx.lifecycle;

/**
 * The lifecycle of the whole process: started while any activity is started, resumed while any is
 * resumed. The field names are the callers' short names.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    /** Resumed activities (mResumedCounter). */
    public int r;
    /** Started activities (mStartedCounter). */
    public int q;
    /** Whether ON_PAUSE was sent (mPauseSent). */
    public boolean s = true;
    /** Whether ON_STOP was sent (mStopSent). */
    public boolean t = true;
    /** The process lifecycle (mRegistry). */
    public final LifecycleRegistry v = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        // Nothing here moves v; the real owner drives it from activity callbacks.
        return v;
    }
}
