/*
 * A task is created and bound to a manager by BaseThreadManager.addTask, set up with chained
 * addCallback and addDelayTime calls, then handed back to the manager by start. On a pool thread,
 * run calls runImp, or interruptedImp when that throws. It then tells the manager it has finished
 * and posts the outcome to the main looper, where the removed flag is read again.
 */
package com.ns.greg.library.fasthook;

import android.os.Handler;
import android.os.Looper;

import com.ns.greg.library.fasthook.callback.RunCallback;
import com.ns.greg.library.fasthook.exception.EasyException;
import com.ns.greg.library.fasthook.functions.BaseRun;

import java.util.concurrent.Future;

/**
 * One run of a BaseRunnable on its manager's pool, after an optional delay. The callback gets the
 * result, or the interrupted result and the error, on the UI thread (HookPlugins.UI_THREAD), after
 * the caller that started the task has got it back.
 */
public class BaseThreadTask implements Runnable {

    private static final Handler UI_THREAD = new Handler(Looper.getMainLooper());

    private final BaseRunnable runnable;
    private RunCallback callback;
    private long delayTime;
    private BaseThreadManager manager;
    /**
     * Both are written by the manager, possibly from another thread than run, hence volatile.
     */
    volatile Future<?> future;
    volatile boolean removed;

    public BaseThreadTask(BaseRunnable runnable) {
        this.runnable = runnable;
    }

    void setManager(BaseThreadManager manager) {
        this.manager = manager;
    }

    public BaseThreadTask addCallback(RunCallback<? extends BaseRun> callback) {
        this.callback = callback;
        return this;
    }

    public BaseThreadTask addDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public BaseRunnable getRunnableObject() {
        return runnable;
    }

    long getDelayTime() {
        return delayTime;
    }

    /**
     * Throws NullPointerException unless the task came from addTask, since only addTask sets the
     * manager.
     */
    public BaseThreadTask start() {
        manager.execute(this);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Thread.currentThread().setName(runnable.getThreadName());
        BaseRun result;
        EasyException error = null;
        try {
            result = runnable.runImp();
        } catch (InterruptedException e) {
            // An interruption yields the fallback result with a null error.
            result = runnable.interruptedImp();
        } catch (EasyException e) {
            result = runnable.interruptedImp();
            error = e;
        } catch (Exception e) {
            result = runnable.interruptedImp();
            // Other exceptions are wrapped with code 0 and the thread name as the message, keeping
            // the original as the cause.
            error = new EasyException(0, runnable.getThreadName(), e);
        }
        // The manager drops the task before the callback is posted, so a task is finished in its
        // manager's set even if its result is never delivered.
        manager.finished(this);
        BaseRun delivered = result;
        EasyException failure = error;
        if (callback != null)
            UI_THREAD.post(() -> {
                // This is checked on the main thread at delivery, so a removeWork call made after
                // the run but before this message runs still suppresses the callback.
                if (!removed)
                    callback.done(delivered, failure);
            });
    }
}
