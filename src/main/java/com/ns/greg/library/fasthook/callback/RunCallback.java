/*
 * Callback for a finished BaseRun that delivers the run and an EasyException together through
 * done.
 */
package com.ns.greg.library.fasthook.callback;

import com.ns.greg.library.fasthook.exception.EasyException;
import com.ns.greg.library.fasthook.functions.BaseRun;

public interface RunCallback<T extends BaseRun> extends EasyCallback2<T, EasyException>{
    void done(T baseRun, EasyException e);
}
