/*
 * Tops up the shared reward-video and full-screen-video caches in UnionAdCacheManager by sending
 * one request per configured source of the multi-target slot. loadMultiTargetAds gets the slot id,
 * the maximum cache size and the source list from the adx manager. It sends requests only while
 * both cache lists are below that maximum. Each source goes to AdFetchDispatcher as a full-screen
 * or a reward request, chosen by its vat field, and the matching listener appends the loaded ad
 * and re-sorts its list with ComparatorSort. The static isLoading flag makes any call return at
 * once while it is set; each request sets it and every callback clears it.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.AdRequestConfig;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * vivo多阶目标和预缓存
 */
public final class MultiTargetAdLoader {

    /**
     * Shared by all calls. It is set while requests are being sent and cleared by the first
     * success or error callback to arrive, and while it is true a new pass does nothing.
     */
    public static boolean isLoading = false;

    public static void loadMultiTargetAds(){
        if(isLoading){
            return;
        }

        BLogger.d("UAD_MULTY_LOG", "fetchMultTargetCpmRewardVideoAd AdManager.cacheMultiRewardAd.size()=" + UnionAdCacheManager.rewardVideoList.size());
        // 多阶目标广告位id
        final long slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        // 获取多阶目标最大缓存数
        int maxCacheSize = AdTool.getAdTool().getAdxManager().getVivoMultiCacheSize(slotId);
        // 未达到最大缓存数
        if (UnionAdCacheManager.rewardVideoList.size() < maxCacheSize && UnionAdCacheManager.fullScreenVideoList.size() < maxCacheSize) {
            // 获取配置的DSO源
            List<AdSetting.Data.As.Wf.Bso> dSoList = AdTool.getAdTool().getAdxManager().getDsoList(slotId);
            // Reached only when both lists are below the maximum. With a maximum of 3, a reward
            // list of 3 stops the pass even if the full-screen list is empty, and a maximum of 0
            // never sends anything.
            BLogger.d("UAD_MULTY_LOG", "dSoList.size=" + (dSoList != null ? dSoList.size() : 0));
            // A null or empty source list sends no request and leaves isLoading unchanged.
            if (dSoList != null && dSoList.size() != 0) {
                for (int index = 0; index < dSoList.size(); index++) {
                    // Set inside the loop, so the flag becomes true only when at least one request
                    // is about to be sent.
                    isLoading = true;
                    // Each source gets its own slot: the requests answer later and read it then.
                    final UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
                    final AdSetting.Data.As.Wf.Bso bso = dSoList.get(index);
                    // Each listener captures this iteration's slot, so its logs report the slot
                    // that belongs to its own request.
                    UnionRewardVideoAd.UnionRewardVideoAdListener vivoRewardCacheListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onLoad(UnionRewardVideoAd unionAd) {
                            try {
                                // Cleared before anything that could throw, so an exception below
                                // still frees the next pass.
                                isLoading = false;
                                BLogger.d("UAD_MULTY_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " vivo多阶目标激励视频缓存成功 cpm=" + unionAd.getCpm() + " unitId=" + unionAd.getAdInfo().unitId);
                                // Re-sorting after every add keeps the list in ComparatorSort
                                // order for whatever reads it next.
                                UnionAdCacheManager.rewardVideoList.add(unionAd);
                                // 保持缓存有序
                                Collections.sort(UnionAdCacheManager.rewardVideoList, new ComparatorSort());
                                BLogger.d("UAD_MULTY_LOG", "vivo多阶目标激励视频缓存成功 cpm=" + unionAd.getAdInfo().cpm);
                            } catch (Exception e) {
                                // Only logged; the flag is already cleared, and the ad stays in
                                // the list if the add ran before the throw.
                                BLogger.e("UAD_MULTY_LOG", "vivo多阶目标激励视频缓存异常: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(int code, String s) {
                            // A failed source clears the flag too, so the next call can start a
                            // new pass.
                            isLoading = false;
                            BLogger.d("UAD_MULTY_LOG", slot.getSlotId() + " vivo多阶目标激励视频缓存失败: " + s);
                        }
                    };

                    // Same flow as the reward listener, but it fills fullScreenVideoList.
                    UnionFullScreenVideoAd.UnionFullScreenVideoAdListener vivoFullScreenCacheListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                        @Override
                        public void onLoad(UnionFullScreenVideoAd unionAd) {
                            try {
                                isLoading = false;
                                BLogger.d("UAD_FULL_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " vivo多阶目标激励视频缓存成功 cpm=" + unionAd.getCpm() + " unitId=" + unionAd.getAdInfo().unitId);

                                UnionAdCacheManager.fullScreenVideoList.add(unionAd);
                                // 保持缓存有序
                                Collections.sort(UnionAdCacheManager.fullScreenVideoList, new ComparatorSort());

                                BLogger.d("UAD_FULL_LOG", "vivo多阶目标全屏视频缓存成功 cpm=" + unionAd.getAdInfo().cpm);
                            } catch (Exception e) {
                                BLogger.e("UAD_FULL_LOG", slot.getSlotId() + "vivo多阶目标全屏视频缓存失败: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(int code, String s) {
                            isLoading = false;
                            BLogger.d("UAD_FULL_LOG", slot.getSlotId() + "vivo多阶目标全屏视频缓存失败: " + s);
                        }
                    };
                    // The source id names the network, and si is the unit id used for the request.
                    String sourceId = bso.getId();
                    String unitId = bso.getSi();
                    // Set to "3" here, while the splash waterfall in SplashAdHandler sets "1".
                    slot.setWf_switch("3");
                    slot.setValid_time(bso.getVt());
                    slot.setUnitId(unitId);
                    // Carries the slot type, unit id, valid time and source id to the dispatcher
                    // alongside the slot.
                    AdTypeInfo info = new AdTypeInfo();
                    info.setSt(slot.getSlotType());
                    info.setUnitId(unitId);
                    info.setValid_time(bso.getVt());
                    info.setSource(sourceId);
                    // Set to "1" by the same case-insensitive "fs" test that chooses the fetch
                    // below, so a vat of "FS" gives "1" and a full-screen request.
                    slot.setIs_fs("fs".equalsIgnoreCase(bso.getVat()) ? "1" : "0");
                    // Both listeners go into one config, whichever fetch is called.
                    AdRequestConfig config = AdRequestConfig.create(true, vivoRewardCacheListener, vivoFullScreenCacheListener, null, null);

                    if ("fs".equalsIgnoreCase(bso.getVat())) {
                        BLogger.e("UAD_MULTY_LOG", "请求多阶全屏视频 ");
                        // 是全屏视频缓存
                        AdFetchDispatcher.fetchFullScreenVideoAd(slot, config, info);
                    } else {
                        BLogger.e("UAD_MULTY_LOG", "请求多阶激励视频 ");
                        // 是激励视频缓存
                        AdFetchDispatcher.fetchRewardVideoAd(slot, config, info);
                    }
                }
            }
        }
    }
}
