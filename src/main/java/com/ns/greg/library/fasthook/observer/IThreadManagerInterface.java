/*
 * Groups the subject and observer interfaces specialized to BaseRun values.
 */
package com.ns.greg.library.fasthook.observer;

import com.ns.greg.library.fasthook.functions.BaseRun;

public interface IThreadManagerInterface {
    interface ActionSubject extends BaseSubject<BaseRun>{}
    interface ActionObserver extends BaseObserver<BaseRun> {}
}
