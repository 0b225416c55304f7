package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

/**
 * The answer to a request, on the main thread: the response body as text, or the failure.
 */
public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
