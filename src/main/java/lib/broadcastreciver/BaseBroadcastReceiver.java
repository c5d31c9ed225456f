package lib.broadcastreciver;

import android.content.BroadcastReceiver;

import java.lang.ref.WeakReference;

/**
 * A receiver that holds its owner weakly, so a registered receiver does not keep it alive.
 */
public abstract class BaseBroadcastReceiver<T> extends BroadcastReceiver {

    private final WeakReference<T> reference;

    protected BaseBroadcastReceiver(T reference) {
        this.reference = new WeakReference<>(reference);
    }

    protected T getInstance() {
        return reference.get();
    }
}
