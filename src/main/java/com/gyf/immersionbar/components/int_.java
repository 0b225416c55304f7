package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Applies the immersion bar of a SimpleImmersionOwner fragment once its view
 * exists and it is visible.
 */
public class int_ {

    private Fragment ʻ;
    private SimpleImmersionOwner ʼ;
    // view has been created
    private boolean ʽ;

    /**
     * Throws IllegalArgumentException unless the fragment implements SimpleImmersionOwner.
     */
    public int_(Fragment fragment) {
        this.ʻ = fragment;
        if (this.ʻ instanceof SimpleImmersionOwner) {
            ʼ = (SimpleImmersionOwner) this.ʻ;
        } else {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    /**
     * The argument is ignored, because ʼ() reads the hint itself.
     */
    public void ʻ(boolean visible) {
        ʼ();
    }

    public void ʻ(Bundle savedInstanceState) {
        // Before this call the bar is never applied, even when the fragment is visible.
        ʽ = true;
        ʼ();
    }

    // Releases the fragment and owner references.
    public void ʻ() {
        ʻ = null;
        ʼ = null;
    }

    public void ʻ(Configuration newConfig) {
        ʼ();
    }

    // Maps the hidden state onto the fragment's user-visible hint.
    public void ʼ(boolean hidden) {
        if (this.ʻ == null) {
            return;
        }
        this.ʻ.setUserVisibleHint(!hidden);
    }

    /**
     * Does nothing after ʻ() releases the references.
     */
    private void ʼ() {
        if (this.ʻ == null) {
            return;
        }
        if (ʽ && this.ʻ.getUserVisibleHint()) {
            if (ʼ.immersionBarEnabled()) {
                ʼ.ʻ();
            }
        }
    }

}
