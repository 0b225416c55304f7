/*
 * The builder fills and returns one slot, so setters called after build still change it. Deep
 * link, load type, sizes, orientation, user id and ext are dropped.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's ad request: the builder keeps what the stand-in ads use (code id, media
 * extra, ad count); sizes, orientation, user and load type are not kept.
 */
public class AdSlot {

    private String codeId, mediaExtra;
    int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setExt(String ext) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
