package com.sigmob.windad;

/** Stand-in for Sigmob's start listener. */
public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String message);
}
