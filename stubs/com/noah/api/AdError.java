package com.noah.api;

/** Stand-in for Noah's error. */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
