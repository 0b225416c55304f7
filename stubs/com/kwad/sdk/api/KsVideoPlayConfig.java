package com.kwad.sdk.api;

/** Stand-in for Kuaishou's play options (the app implements it). */
public interface KsVideoPlayConfig {
    boolean isShowLandscape();

    void setShowLandscape(boolean showLandscape);

    boolean isVideoSoundEnable();

    void setVideoSoundEnable(boolean enable);

    boolean isSkipThirtySecond();

    void setSkipThirtySecond(boolean skip);

    String getShowScene();

    void setShowScene(String scene);
}
