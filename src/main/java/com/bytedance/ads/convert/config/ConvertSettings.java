/*
 * Holds mutable flags and two provider references for conversion settings. Each value changes only
 * through its setter and is read back through its getter, with no checks or synchronization in
 * between.
 */
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.provider.IdentifierProvider;
import com.bytedance.ads.convert.provider.NameProvider;

import kotlin.try_;

@try_
public final class ConvertSettings {

    /**
     * The notice, auto-start and retry flags start true, so each stays enabled unless its setter
     * turns it off.
     */
    private boolean enableNotice = true;
    private boolean enableAutoStart = true;
    private boolean enableRetry = true;

    private NameProvider provider;

    private IdentifierProvider callback;

    /**
     * pending starts false by Java's default and changes only through setPending.
     */
    private boolean pending;

    public final void setCallback(IdentifierProvider identifierProvider) {
        this.callback = identifierProvider;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final boolean isEnableNotice() {
        return this.enableNotice;
    }

    public final void setEnableAutoStart(boolean enableAutoStart) {
        this.enableAutoStart = enableAutoStart;
    }

    public final boolean isPending() {
        return this.pending;
    }

    public final void setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
    }

    public final boolean isEnableAutoStart() {
        return this.enableAutoStart;
    }

    public final boolean isEnableRetry() {
        return this.enableRetry;
    }

    public final IdentifierProvider getCallback() {
        return this.callback;
    }

    public final NameProvider getProvider() {
        return this.provider;
    }
}
