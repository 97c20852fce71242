// Stand-in for AndroidX fragment BackStackRecord (androidx.fragment.app.BackStackRecord): only the members this app calls.
package androidx.fragment.app;

/** The transaction a {@link FragmentManager} runs. */
public final class BackStackRecord extends FragmentTransaction {
    private final FragmentManager manager;
    private boolean committed;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** Same as {@link #replace(int, Fragment)}. */
    public BackStackRecord h(int containerViewId, Fragment fragment) {
        replace(containerViewId, fragment, null);
        return this;
    }

    @Override
    public int commit() {
        return commit(false);
    }

    @Override
    public int commitAllowingStateLoss() {
        return commit(true);
    }

    /** Queues the transaction on the manager (commitInternal). */
    public int commit(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this, allowStateLoss);
        // Always -1; AndroidX returns the back stack entry index when addToBackStack was called.
        return -1;
    }

    /** Same as {@link #commit(boolean)}. */
    public int d(boolean allowStateLoss) {
        return commit(allowStateLoss);
    }

    @Override
    public void commitNow() {
        committed = true;
        run(manager);
    }

    void run(FragmentManager fm) {
        for (Op op : ops) {
            switch (op.cmd) {
                case OP_ADD:
                    fm.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case OP_REPLACE:
                    fm.replaceFragments(op.containerId, op.fragment, op.tag);
                    break;
                case OP_REMOVE:
                    fm.removeFragment(op.fragment);
                    break;
                // Other commands do nothing here, though AndroidX runs hide, show, attach and
                // detach.
                default:
                    break;
            }
        }
    }
}
