/*
 * Copies a MediationConfigUserInfoForSegment into a SparseArray under keys 265001 to 265007. Every
 * field is read immediately rather than through ValueGetters, so the values are taken once, at
 * conversion time. A null input returns null. MediationConfigParams calls this method for its key
 * 264103.
 */
package com.bytedance.sdk.openadsdk.mediation.init.convert;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class MediationSegmentParams {

    public static final SparseArray<Object> toSparseArray(MediationConfigUserInfoForSegment userInfoForSegment) {
        DefaultValueSets builder = DefaultValueSets.getInstance();
        if (userInfoForSegment == null) {
            return null;
        }

        builder.put(265007, userInfoForSegment.getCustomInfos());
        builder.put(265001, userInfoForSegment.getUserId());
        builder.put(265002, userInfoForSegment.getChannel());
        builder.put(265003, userInfoForSegment.getSubChannel());
        builder.put(265004, userInfoForSegment.getAge());
        builder.put(265005, userInfoForSegment.getGender());
        builder.put(265006, userInfoForSegment.getUserValueGroup());
        return builder.build().sparseArray();
    }
}
