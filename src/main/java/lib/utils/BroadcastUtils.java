/*
 * onBroadcast starts a builder whose setters all write into one Intent and return the builder for
 * chaining; broadcast hands that Intent to LocalBroadcastManager.
 */
package lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

/**
 * Builds an app-local broadcast. Receivers registered through BroadcastReceiverUtils get it on the
 * main thread.
 */
public final class BroadcastUtils {

    private BroadcastUtils() {
    }

    public static Broadcaster onBroadcast() {
        return new Broadcaster();
    }

    public static final class Broadcaster {
        /**
         * One Intent per builder: extras accumulate, so calling broadcast again resends everything
         * set so far; start a new builder for a different message.
         */
        private final Intent intent = new Intent();

        public Broadcaster setAction(String action) {
            intent.setAction(action);
            return this;
        }

        public Broadcaster putExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcaster putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcaster putExtra(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        public Broadcaster putParcelableArrayListExtra(String key, ArrayList<? extends Parcelable> value) {
            intent.putParcelableArrayListExtra(key, value);
            return this;
        }

        /**
         * Only receivers registered with this process's LocalBroadcastManager see the intent;
         * nothing goes out system-wide.
         */
        public void broadcast(Context context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
