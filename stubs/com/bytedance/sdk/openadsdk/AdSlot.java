package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's ad request: a plain holder of what the builder is given. */
public class AdSlot {

    private String codeId, mediaExtra;
    public boolean supportDeepLink;
    public int adCount = 1, imageWidth, imageHeight, orientation;
    public float expressWidth, expressHeight;
    public TTAdLoadType loadType;
    public String userId, ext;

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
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.loadType = type;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setExt(String ext) {
            slot.ext = ext;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
