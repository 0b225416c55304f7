/*
 * Converts an IMediationConfig into a SparseArray keyed by fixed integer ids, using the
 * DefaultValueSets builder. Most entries are ValueSet.ValueGetter wrappers, so the client's
 * getters run only when a consumer calls get(), and each call reads the client's current value.
 * The segment entry is the exception: MediationSegmentParams converts it at once and it is stored
 * as a nested SparseArray. A null config yields null rather than an empty array.
 */
package com.bytedance.sdk.openadsdk.mediation.init.convert;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationConfig;

import java.util.Map;

import org.json.JSONObject;

public class MediationConfigParams {

    /**
     * Returns null for a null client. Otherwise it puts a value under each key from 264101 to
     * 264111 in turn and returns the result of build().sparseArray().
     */
    public static final SparseArray<Object> toSparseArray(IMediationConfig client) {
        final DefaultValueSets builder = DefaultValueSets.getInstance();
        if (client == null) {
            return null;
        }
        // The anonymous getter captures client, so the config object must stay usable for as long
        // as the returned array may be read.
        builder.put(264101, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getPublisherDid();
            }

            public String getPublisherDid() {
                return client.getPublisherDid();
            }
        });
        builder.put(264102, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getOpenAdnTest();
            }

            public Boolean getOpenAdnTest() {
                return client.isOpenAdnTest();
            }
        });
        // Unlike the other keys, this one is evaluated eagerly. The segment getter is called twice
        // here, and a null segment puts null under 264103 instead of a nested array.
        builder.put(264103, client.getMediationConfigUserInfoForSegment() != null ?
                MediationSegmentParams.toSparseArray(client.getMediationConfigUserInfoForSegment()) : null);
        builder.put(264104, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getLocalExtra();
            }

            public Map getLocalExtra() {
                return client.getLocalExtra();
            }
        });
        builder.put(264105, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getHttps();
            }

            public Boolean getHttps() {
                return client.getHttps();
            }
        });
        builder.put(264106, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getCustomLocalConfig();
            }

            public JSONObject getCustomLocalConfig() {
                return client.getCustomLocalConfig();
            }
        });
        builder.put(264107, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return getOpensdkVer();
            }

            public String getOpensdkVer() {
                return client.getOpensdkVer();
            }
        });
        builder.put(264108, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isWxInstalled();
            }

            public Boolean isWxInstalled() {
                return client.isWxInstalled();
            }
        });
        builder.put(264109, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isSupportH265();
            }

            public Boolean isSupportH265() {
                return client.isSupportH265();
            }
        });
        builder.put(264110, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return isSupportSplashZoomout();
            }

            public Boolean isSupportSplashZoomout() {
                return client.isSupportSplashZoomout();
            }
        });
        builder.put(264111, new ValueSet.ValueGetter() {
            @Override
            public Object get() {
                return wxAppId();
            }

            public String wxAppId() {
                return client.wxAppId();
            }
        });
        // build() must come after all the puts. The getters stored above stay unevaluated in the
        // returned array.
        return builder.build().sparseArray();
    }
}
