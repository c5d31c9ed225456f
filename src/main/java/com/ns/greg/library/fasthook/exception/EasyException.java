package com.ns.greg.library.fasthook.exception;

/**
 * The error a task hands to its callback.
 */
public class EasyException extends Exception {

    private final int code;

    public EasyException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
