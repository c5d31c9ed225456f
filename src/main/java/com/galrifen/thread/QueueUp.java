/*
 * Each QueueUp is a separate instance with its own single-thread executor, so only tasks added to
 * the same instance wait for one another; logging is switched off on construction.
 */
package com.galrifen.thread;

import com.ns.greg.library.fasthook.BaseRunnable;
import com.ns.greg.library.fasthook.BaseThreadManager;
import com.ns.greg.library.fasthook.BaseThreadTask;
import com.ns.greg.library.fasthook.ThreadExecutorFactory;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread manager that runs its tasks one after another on a single thread.
 */
public class QueueUp extends BaseThreadManager<ThreadPoolExecutor> {

    public QueueUp() {
        setLog(false);
    }

    @Override
    protected ThreadPoolExecutor createThreadPool() {
        return ThreadExecutorFactory.newSingleThreadExecutor();
    }

    @Override
    protected BaseThreadTask createBaseThreadTask(BaseRunnable job) {
        return new BaseThreadTask(job);
    }

}
