/*
 * Receives dislike events for an ssp express feed ad. Every callback is empty, so dislike choices
 * and the window opening or closing have no effect on the ad object it keeps.
 */
package com.lannevel.union.sdk.adapter;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class SspExpressDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final UnionFullScreenVideoAdImpl outer;


    public SspExpressDislikeListener(UnionFullScreenVideoAdImpl info) {
        this.outer = info;
    }

    @Override
    public final void onDislikeItemClick(String str) {
    }

    @Override
    public final void onDislikeWindowClose() {
    }

    @Override
    public final void onDislikeWindowShow() {
    }
}
