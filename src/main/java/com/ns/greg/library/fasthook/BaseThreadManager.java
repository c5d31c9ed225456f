package com.ns.greg.library.fasthook;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a pool that the subclass makes on first use. A task's delay is counted on the main
 * looper's clock before it goes to the pool. Removed tasks are interrupted and report nothing.
 */
public abstract class BaseThreadManager<E extends ThreadPoolExecutor> {

    private static final String TAG = "BaseThreadManager";
    private static final Handler DELAY_HANDLER = new Handler(Looper.getMainLooper());

    private E threadPool;
    private boolean log = true;
    private final Set<BaseThreadTask> tasks = ConcurrentHashMap.newKeySet();

    protected abstract E createThreadPool();

    protected abstract BaseThreadTask createBaseThreadTask(BaseRunnable job);

    private synchronized E getThreadPool() {
        if (threadPool == null)
            threadPool = createThreadPool();
        return threadPool;
    }

    public BaseThreadTask addTask(BaseRunnable job) {
        BaseThreadTask task = createBaseThreadTask(job);
        task.setManager(this);
        return task;
    }

    void execute(final BaseThreadTask task) {
        tasks.add(task);
        if (log)
            Log.d(TAG, "start " + task.getRunnableObject().getThreadName() + " in " + task.getDelayTime() + " ms");
        if (task.getDelayTime() > 0)
            DELAY_HANDLER.postAtTime(() -> submit(task), task, SystemClock.uptimeMillis() + task.getDelayTime());
        else
            submit(task);
    }

    private void submit(BaseThreadTask task) {
        if (!task.removed)
            task.future = getThreadPool().submit(task);
    }

    void finished(BaseThreadTask task) {
        tasks.remove(task);
    }

    /**
     * Stops a task: a waiting one never runs, a running one is interrupted. Null is ignored.
     */
    public void removeWork(BaseThreadTask task) {
        if (task == null)
            return;
        task.removed = true;
        tasks.remove(task);
        DELAY_HANDLER.removeCallbacksAndMessages(task);
        if (task.future != null)
            task.future.cancel(true);
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public void shutdownAndAwaitTermination(int seconds) throws InterruptedException {
        for (BaseThreadTask task : tasks)
            removeWork(task);
        E pool = getThreadPool();
        pool.shutdown();
        if (!pool.awaitTermination(seconds, TimeUnit.SECONDS))
            pool.shutdownNow();
    }
}
