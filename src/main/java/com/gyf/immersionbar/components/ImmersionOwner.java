package com.gyf.immersionbar.components;

public interface ImmersionOwner {
    // Applies the immersion bar; only called while immersionBarEnabled() returns true.
    void ʻ();

    /**
     * if__2 calls each lazy callback at most once per instance.
     */
    void onLazyBeforeView();

    void onLazyAfterView();

    void onVisible();

    void onInvisible();

    boolean immersionBarEnabled();
}
