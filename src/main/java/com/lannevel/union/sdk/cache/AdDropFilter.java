package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.FdWf.Fder;

/**
 * Tells a network error that drops its unit from the one that does not, by the ad config's error
 * rules (any slot's rule for the network): the code must be one of the rule's codes, and for "tt"
 * the message must also hold one of the rule's message parts, as for the feed error units.
 */
public final class AdDropFilter {

    private AdDropFilter() {
    }

    public static boolean shouldDrop(String source, int code, String msg) {
        for (Wf wf : AdTool.getAdTool().getAdxManager().getAs().getWf()) {
            Fder rule = AdTool.getAdTool().getAdxManager().getFeedError(source, wf.getId());
            if (rule == null || !rule.getEr_cd().contains(String.valueOf(code))) {
                continue;
            }
            if (!"tt".equals(source)) {
                return true;
            }
            for (String part : rule.getEr_msg()) {
                if (msg != null && msg.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
