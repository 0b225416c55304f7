package com.sigmob.windad;

/** Stand-in for Sigmob's init listener. */
public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String message);
}
