/*
 * Checked exception that carries an int code from the constants it declares, plus an optional
 * cause and message. The two shorter constructors chain into the three-argument one and pass null
 * for anything not given. The cause is kept in its own field and returned by the overridden
 * getCause, so these constructors leave the superclass cause unset.
 */
package com.galrifen.http.internal;

public class OkHttpException extends Exception {

    public static final int NO_DEVICE_EXCEPTION = 0;
    public static final int LOGIN_EXCEPTION = 1;
    public static final int CONFIGURE_EXCEPTION = 2;
    public static final int TOKEN_EXCEPTION = 3;
    public static final int INTERNET_EXCEPTION = 4;
    public static final int PASSWORD_ERROR_EXCEPTION = 5;
    public static final int DUPLICATE_IP_EXCEPTION = 6;

    private int code;
    private Throwable cause;

    public OkHttpException(int code) {
        this(code, null);
    }

    public OkHttpException(int code, Throwable cause) {
        this(code, cause, null);
    }

    public OkHttpException(int code, Throwable cause, String message) {
        super(message);
        this.cause = cause;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        // With no message, getMessage returns null, so new
        // OkHttpException(TOKEN_EXCEPTION).toString() gives "null (3)".
        String result = getMessage() + " (" + code + ")";
        if (cause != null) {
            result += " - " + cause.toString();
        }
        return result;
    }
}
