package com.kwad.sdk.api;

import java.util.Map;

/** Stand-in for Kuaishou's ad request. */
public class KsScene {

    private final long posId;
    public int width, height, adNum = 1;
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

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        public Builder height(int height) {
            scene.height = height;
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
