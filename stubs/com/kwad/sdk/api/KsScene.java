package com.kwad.sdk.api;

import java.util.Map;

/** Stand-in for Kuaishou's ad request: position id, ad count and reward extra data (sizes are not kept). */
public class KsScene {

    private final long posId;
    int adNum = 1;
    private Map<String, String> rewardCallbackExtraData;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public Map<String, String> getRewardCallbackExtraData() {
        return rewardCallbackExtraData;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        /**
         * Width and height are ignored here, unlike the Kuaishou SDK, whose scene keeps the
         * requested size.
         */
        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            scene.rewardCallbackExtraData = data;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
