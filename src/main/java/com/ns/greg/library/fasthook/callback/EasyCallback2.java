/*
 * Package-private callback that receives a value and a Throwable-typed error together.
 */
package com.ns.greg.library.fasthook.callback;

interface EasyCallback2<T1, T2 extends Throwable>{
    void done(T1 t1, T2 t2);
}
