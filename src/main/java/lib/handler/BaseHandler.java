/*
 * Messages are handled on the main looper; subclasses reach the owner through getWeakReference,
 * which returns null once the owner has been collected.
 */
package lib.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly.
 */
public class BaseHandler<T> extends Handler {

    private final WeakReference<T> reference;

    public BaseHandler(T reference) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<>(reference);
    }

    protected T getWeakReference() {
        return reference.get();
    }
}
