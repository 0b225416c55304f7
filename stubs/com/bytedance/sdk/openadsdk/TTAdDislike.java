package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's dislike dialog callback. */
public interface TTAdDislike {
    /**
     * TTAds.Express drops this callback.
     */
    interface DislikeInteractionCallback {
        default void onShow() {
        }

        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        default void onRefuse() {
        }
    }
}
