/*
 * Subject that keeps registered observers and notifies them of completion or error.
 */
package com.ns.greg.library.fasthook.observer;

public interface BaseSubject<T> {
    void addObserver(BaseObserver<T> observer);

    void removeObserver(BaseObserver<T> observer);

    void clearObservers();

    void notifyObserversOnCompleted(T t);

    void notifyObserversOnError(T t);
}
