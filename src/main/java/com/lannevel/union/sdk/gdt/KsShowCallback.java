/*
 * Fixed KsVideoPlayConfig: portrait only, sound off, no thirty-second skip and a null show scene.
 * Every setter ignores its argument, so these answers cannot be changed after the object is
 * created.
 */
package com.lannevel.union.sdk.gdt;

import com.kwad.sdk.api.KsVideoPlayConfig;

public final class KsShowCallback implements KsVideoPlayConfig {
    @Override
    public boolean isShowLandscape() {
        return false;
    }

    @Override
    public boolean isVideoSoundEnable() {
        return false;
    }

    @Override
    public void setShowLandscape(boolean z) {

    }

    @Override
    public void setVideoSoundEnable(boolean z) {

    }

    @Override
    public boolean isSkipThirtySecond(){
        return false;
    }

    @Override
    public void setSkipThirtySecond(boolean z){

    }

    @Override
    public String getShowScene(){
        return null;
    }

    @Override
    public void setShowScene(String s){

    }
}
