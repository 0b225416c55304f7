package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Forwards a fragment's lifecycle to its ImmersionOwner callbacks, running the
 * lazy before/after view callbacks only once each.
 */
public class if__2 {

    private Fragment ʻ;
    private ImmersionOwner ʼ;
    // view has been created
    private boolean ʽ;
    // onLazyBeforeView already called
    private boolean ʿ;
    // onLazyAfterView already called
    private boolean ʾ;

    /**
     * Throws IllegalArgumentException unless the fragment implements ImmersionOwner, so later
     * calls never recheck the owner's type.
     */
    public if__2(Fragment fragment) {
        this.ʻ = fragment;
        if (this.ʻ instanceof ImmersionOwner) {
            ʼ = (ImmersionOwner) this.ʻ;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    // Reacts to a change of the fragment's user-visible hint.
    public void ʻ(boolean visible) {
        // After ʽ() clears the references, every call here returns early.
        if (this.ʻ == null) {
            return;
        }
        // The visible argument is ignored. The fragment's own hint decides.
        if (this.ʻ.getUserVisibleHint()) {
            if (!ʿ) {
                ʼ.onLazyBeforeView();
                ʿ = true;
            }
            // The bar and the after-view callback wait until the view exists. ʼ(Bundle) runs them
            // if the fragment became visible first.
            if (ʽ && this.ʻ.getUserVisibleHint()) {
                if (ʼ.immersionBarEnabled()) {
                    ʼ.ʻ();
                }
                if (!ʾ) {
                    ʼ.onLazyAfterView();
                    ʾ = true;
                }
                ʼ.onVisible();
            }
        } else {
            if (ʽ) {
                ʼ.onInvisible();
            }
        }
    }

    /**
     * The before-view callback runs here or on first visibility, whichever comes first, never
     * both.
     */
    public void ʻ(Bundle savedInstanceState) {
        if (this.ʻ == null) {
            return;
        }
        if (this.ʻ.getUserVisibleHint()) {
            if (!ʿ) {
                ʼ.onLazyBeforeView();
                ʿ = true;
            }
        }
    }

    // Marks the view as created and runs the visible-state callbacks.
    public void ʼ(Bundle savedInstanceState) {
        ʽ = true;
        if (this.ʻ == null) {
            return;
        }
        if (this.ʻ.getUserVisibleHint()) {
            if (ʼ.immersionBarEnabled()) {
                ʼ.ʻ();
            }
            if (!ʾ) {
                ʼ.onLazyAfterView();
                ʾ = true;
            }
        }
    }

    public void ʻ() {
        if (this.ʻ == null) {
            return;
        }
        if (this.ʻ.getUserVisibleHint()) {
            ʼ.onVisible();
        }
    }

    public void ʼ() {
        if (this.ʻ == null) {
            return;
        }
        // Unlike the other handlers, this one checks neither the hint nor whether the view exists.
        ʼ.onInvisible();
    }

    // Releases the fragment and owner references.
    public void ʽ() {
        ʻ = null;
        ʼ = null;
    }

    public void ʻ(Configuration newConfig) {
        if (this.ʻ == null) {
            return;
        }
        if (this.ʻ.getUserVisibleHint()) {
            if (ʼ.immersionBarEnabled()) {
                ʼ.ʻ();
            }
            ʼ.onVisible();
        }
    }

    // Maps the hidden state onto the fragment's user-visible hint.
    public void ʼ(boolean hidden) {
        if (this.ʻ == null) {
            return;
        }
        // Hiding clears the hint, so the hint checks elsewhere then treat the fragment as
        // invisible.
        this.ʻ.setUserVisibleHint(!hidden);
    }

}
