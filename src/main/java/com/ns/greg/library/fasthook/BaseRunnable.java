package com.ns.greg.library.fasthook;

import com.ns.greg.library.fasthook.functions.BaseRun;

/**
 * The body of a task. runImp does the work; interruptedImp gives the result of a task that was
 * interrupted or failed.
 */
public abstract class BaseRunnable<T extends BaseRun> {

    public abstract T runImp() throws Exception;

    protected abstract T interruptedImp();

    public abstract String getThreadName();
}
