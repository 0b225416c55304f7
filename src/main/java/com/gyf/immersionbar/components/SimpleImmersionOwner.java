package com.gyf.immersionbar.components;

public interface SimpleImmersionOwner {

    // Applies the immersion bar; only called while immersionBarEnabled() returns true.
    void ʻ();

    /**
     * int_ checks this before every apply, so its value may change.
     */
    boolean immersionBarEnabled();

}
