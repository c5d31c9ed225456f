/*
 * Static default for the inherited done. It casts the arguments to BaseRun and EasyException and
 * forwards to the typed done, so a wrong type throws ClassCastException.
 */
package com.ns.greg.library.fasthook.callback;

import com.android.tools.r8.annotations.SynthesizedClass;
import com.ns.greg.library.fasthook.exception.EasyException;
import com.ns.greg.library.fasthook.functions.BaseRun;

@SynthesizedClass(kind = "$-CC")
public final /* synthetic */ class RunCallback$_CC<T extends BaseRun> {
    public static void $default$done(RunCallback runCallback, Object baseRun, Throwable th) {
        runCallback.done((BaseRun) baseRun, (EasyException) th);
    }
}
