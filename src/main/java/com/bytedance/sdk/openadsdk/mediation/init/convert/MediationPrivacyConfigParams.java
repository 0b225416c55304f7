/*
 * Converts an IMediationPrivacyConfig into a SparseArray under keys 262114 to 262118. Each key
 * holds a ValueSet.ValueGetter that forwards to the matching privacy getter. The privacy values
 * are therefore read when a consumer calls get(), not during conversion, so later changes in the
 * config are seen. A null config returns null.
 */
package com.bytedance.sdk.openadsdk.mediation.init.convert;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.List;

public class MediationPrivacyConfigParams {
    /**
     * privacyConfig is final so the anonymous getters can capture it. The returned array keeps a
     * reference to it through those getters.
     */
    public static final SparseArray<Object> toSparseArray(final IMediationPrivacyConfig privacyConfig) {
        DefaultValueSets builder = DefaultValueSets.getInstance();

        if (privacyConfig == null) {
            return null;
        }
        // The two list getters expose raw List types, and the element types are whatever the
        // privacy config supplies.
        builder.put(262114, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getCustomAppList();
            }

            public List getCustomAppList() {
                return privacyConfig.getCustomAppList();
            }
        });
        builder.put(262115, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getCustomDevImeis();
            }

            public List getCustomDevImeis() {
                return privacyConfig.getCustomDevImeis();
            }
        });
        builder.put(262116, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isCanUseOaid();
            }

            public Boolean isCanUseOaid() {
                return privacyConfig.isCanUseOaid();
            }
        });
        builder.put(262117, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isLimitPersonalAds();
            }

            public Boolean isLimitPersonalAds() {
                return privacyConfig.isLimitPersonalAds();
            }
        });
        builder.put(262118, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isProgrammaticRecommend();
            }

            public Boolean isProgrammaticRecommend() {
                return privacyConfig.isProgrammaticRecommend();
            }
        });
        return builder.build().sparseArray();
    }
}
