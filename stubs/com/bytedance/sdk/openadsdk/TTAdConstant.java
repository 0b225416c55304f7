package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's constants. */
public final class TTAdConstant {

    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /**
     * Holds one scene; TTAds ignores any scene passed to a show.
     */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
