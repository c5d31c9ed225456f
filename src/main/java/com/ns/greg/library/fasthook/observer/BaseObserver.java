/*
 * Observer told of a value when work completes or fails.
 */
package com.ns.greg.library.fasthook.observer;

public interface BaseObserver<T> {
    void onCompleted(T t);

    void onError(T t);
}
