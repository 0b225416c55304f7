/*
 * Implements MediationRewardManager by forwarding every method through one caller function. Each
 * method builds a small SparseArray request, passes it to caller.apply and adapts the reply. List
 * results are parsed element by element with AdInfoParser and wrapped in AdLoadInfoImpl or
 * AdEcpmInfoImpl. Single results are wrapped the same way, and destroy ignores the reply. No state
 * is kept besides the caller.
 */
package com.bytedance.sdk.openadsdk.mediation.manager.bridge;

import android.util.SparseArray;

import com.bykv.result.builder.DefaultValueSets;
import com.bytedance.sdk.openadsdk.common.value.parse.AdInfoParser;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdLoadInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

// Each call sends the method id under key -99999987 and the expected result type under key -99999985.
public class RewardManagerBridge implements MediationRewardManager {

    private final Function<SparseArray<Object>, Object> caller;

    /**
     * A null caller is replaced by DefaultValueSets.DEFAULT_CALLER, so caller is never null in the
     * methods below.
     */
    public RewardManagerBridge(Function<SparseArray<Object>, Object> caller) {
        this.caller = caller == null ? DefaultValueSets.DEFAULT_CALLER : caller;
    }

    @Override
    public boolean isReady() {
        SparseArray<Object> param = new SparseArray<>(1);
        param.put(-99999987, 270001);
        param.put(-99999985, boolean.class);
        // The reply must be a Boolean, because a null reply would throw NullPointerException on
        // unboxing.
        final boolean isReady = (Boolean) caller.apply(param);
        return isReady;
    }

    @Override
    public List<MediationAdLoadInfo> getAdLoadInfo() {
        SparseArray<Object> param = new SparseArray<>(1);
        param.put(-99999987, 270002);
        param.put(-99999985, List.class);

        final List apply = (List) caller.apply(param);
        // A null reply becomes an empty list, so the method returns an empty list, never null.
        final List ary = apply == null ? new ArrayList<>(0) : apply;
        List<MediationAdLoadInfo> list = new ArrayList<>();

        MediationAdLoadInfo info;
        for (Object o :
                ary) {
            // Each raw element is parsed separately. For a reply of three objects, the result
            // holds three AdLoadInfoImpl wrappers in the same order.
            info = new AdLoadInfoImpl(AdInfoParser.parse(o));
            list.add(info);
        }
        return list;
    }

    @Override
    public List<MediationAdEcpmInfo> getMultiBiddingEcpm() {
        SparseArray<Object> param = new SparseArray<>(1);
        param.put(-99999987, 270003);
        param.put(-99999985, List.class);

        final List apply = (List) caller.apply(param);
        final List ary = apply == null ? new ArrayList<>(0) : apply;
        List<MediationAdEcpmInfo> list = new ArrayList<>();

        MediationAdEcpmInfo info;
        for (Object o :
                ary) {
            info = new AdEcpmInfoImpl(AdInfoParser.parse(o));
            list.add(info);
        }
        return list;

    }

    @Override
    public MediationAdEcpmInfo getBestEcpm() {
        SparseArray<Object> param = new SparseArray<>(1);
        // The order of these puts does not matter, because SparseArray keeps its keys sorted, so
        // this request matches the others.
        param.put(-99999985, Object.class);
        param.put(-99999987, 270004);

        final Object apply = caller.apply(param);
        // Unlike the list methods, there is no null substitution here. The raw reply, null or not,
        // goes straight to AdInfoParser.parse and is wrapped in a new AdEcpmInfoImpl.
        return new AdEcpmInfoImpl(AdInfoParser.parse(apply));
    }

    @Override
    public List<MediationAdEcpmInfo> getCacheList() {
        SparseArray<Object> param = new SparseArray<>(1);
        param.put(-99999987, 270005);
        param.put(-99999985, List.class);

        final List apply = (List) caller.apply(param);
        final List ary = apply == null ? new ArrayList<>(0) : apply;
        List<MediationAdEcpmInfo> list = new ArrayList<>();
        MediationAdEcpmInfo info;
        for (Object o :
                ary) {
            info = new AdEcpmInfoImpl(AdInfoParser.parse(o));
            list.add(info);
        }
        return list;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        SparseArray<Object> param = new SparseArray<>(1);
        param.put(-99999987, 270006);
        param.put(-99999985, Object.class);

        return new AdEcpmInfoImpl(AdInfoParser.parse(caller.apply(param)));
    }

    @Override
    public void destroy() {
        SparseArray<Object> param = new SparseArray<>(1);
        param.put(-99999987, 270007);
        // Void.class marks that no result is expected, and the return value of apply is discarded.
        param.put(-99999985, Void.class);

        caller.apply(param);
    }
}
