/*
 * Stand-in for Firebase Performance's URLConnection wrapper, which no registry here serves. It
 * returns the connection it is given and measures nothing.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
