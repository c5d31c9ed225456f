/*
 * Stand-in for Firebase's FirebaseApp, which no registry here serves. Crash and performance
 * reporting is a remote service: this stand-in starts nothing and reports nothing.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
