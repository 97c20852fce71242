// Stand-in for Glide's executor thread factory (GlideExecutor.DefaultThreadFactory, com.bumptech.glide.load.engine.executor).
package com.bumptech.glide.load.engine.executor;

/** How Glide's threads run: {@code preventNetworkOperations} forbids network access on them. */
public final class ExecutorTask {
    public final boolean preventNetworkOperations;

    public ExecutorTask(boolean preventNetworkOperations) {
        this.preventNetworkOperations = preventNetworkOperations;
    }
}
