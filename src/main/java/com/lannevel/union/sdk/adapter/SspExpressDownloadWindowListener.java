/*
 * Receives the ssp express ad's download window, permission, privacy and function-click events.
 * Every callback is empty, so none of these events reach reporting or the interaction listener,
 * and the stored ad object is never read.
 */
package com.lannevel.union.sdk.adapter;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class SspExpressDownloadWindowListener implements ExpressResponse.ExpressAdDownloadWindowListener {
    final UnionFullScreenVideoAdImpl outer;


    public SspExpressDownloadWindowListener(UnionFullScreenVideoAdImpl info) {
        this.outer = info;
    }

    @Override
    public final void adDownloadWindowClose() {
    }

    @Override
    public final void adDownloadWindowShow() {
    }

    @Override
    public final void onADFunctionClick() {
    }

    @Override
    public final void onADPermissionClose() {
    }

    @Override
    public final void onADPermissionShow() {
    }

    @Override
    public final void onADPrivacyClick() {
    }
}
