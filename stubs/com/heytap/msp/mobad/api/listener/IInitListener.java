package com.heytap.msp.mobad.api.listener;

/** Stand-in for OPPO's init listener. */
public interface IInitListener {
    void onSuccess();

    void onFailed(String message);
}
