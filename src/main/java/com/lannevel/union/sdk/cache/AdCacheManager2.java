package com.lannevel.union.sdk.cache;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the dropped network units out of the feed waterfall: units whose errors drop them
 * (AdDropFilter) and units that answered (a fill, or an error that does not drop) are noted while
 * the slots are requested, and on each real-slot report the noted drops join the error units that
 * WaterfallOffsets leaves out of the feed waterfall, while units that answered leave them.
 */
public final class AdCacheManager2 {
    private static final Set<String> PENDING_DROPPED = new LinkedHashSet<>();
    private static final Set<String> PENDING_ANSWERED = new LinkedHashSet<>();

    private AdCacheManager2() {
    }

    /** The key a unit is noted under. */
    public static String mapUnitKey(String unitId) {
        return unitId == null ? "" : unitId.trim();
    }

    public static synchronized void recordUnit(String unitKey) {
        String key = mapUnitKey(unitKey);
        PENDING_DROPPED.remove(key);
        PENDING_ANSWERED.add(key);
    }

    public static synchronized void markDropped(String unitId) {
        String key = mapUnitKey(unitId);
        PENDING_ANSWERED.remove(key);
        PENDING_DROPPED.add(key);
    }

    public static synchronized void flushPending() {
        UnionAdCacheManager.sourceList.removeAll(PENDING_ANSWERED);
        for (String unit : PENDING_DROPPED) {
            if (!unit.isEmpty() && !UnionAdCacheManager.sourceList.contains(unit)) {
                UnionAdCacheManager.sourceList.add(unit);
            }
        }
        PENDING_ANSWERED.clear();
        PENDING_DROPPED.clear();
    }
}
