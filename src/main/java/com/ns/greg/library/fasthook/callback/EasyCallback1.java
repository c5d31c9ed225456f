/*
 * Callback that receives a single Throwable-typed result through done.
 */
package com.ns.greg.library.fasthook.callback;

public interface EasyCallback1<T1 extends Throwable>{
    void done(T1 t1);
}
