package com.appbox.retrofithttp.exception;

/**
 * A failed request, and why.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
