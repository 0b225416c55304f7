package com.lannevel.adx.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannevel.adx.sdk.ad.RewardVideoLauncher;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Bdr;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Brc;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.MovingList;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.Bso;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.FdWf;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.FdWf.Fder;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.adx.sdk.impl.DrawVideoAdImpl;
import com.lannevel.adx.sdk.impl.FeedAdImpl;
import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.impl.SplashAdImpl;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.DeviceInfoUtils;

import java.io.IOException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Answers the SDK's questions about the loaded ad config (slot ids, waterfall and bidding layers,
 * cache sizes, timeouts, unit ids per network, backup lists...). Until a config is loaded, and for
 * a slot the config does not name, every answer is the default that {@link AdSetting} holds. Lists
 * are returned as copies, since callers consume them. The load methods ask the in-house ad exchange
 * for bids: {@code http://adx.<base URL>/adx/bid} with {@code {"data": AES({"ad_type", "slot",
 * "preload", "device"})}}, answered by {@code {"code": 1, "data": AES(AdItem)}}.
 */
public class AdxManager {
    private volatile As as = new As();
    private final Random random = new Random();
    private final Gson gson = new Gson();

    /** Takes a parsed config; one without {@code data.as} is ignored. */
    public void load(AdSetting setting) {
        if (setting != null && setting.getData() != null && setting.getData().getAs() != null) {
            as = setting.getData().getAs();
        }
    }

    public As getAs() {
        return as;
    }

    private Wf wf(long slotId) {
        for (Wf wf : as.getWf()) {
            if (wf.getId() == slotId) {
                return wf;
            }
        }
        return new Wf();
    }

    private static double cpm(String cpm) {
        try {
            return Double.parseDouble(cpm);
        } catch (Exception e) {
            return 0;
        }
    }

    /** App id of a network ("gdt", "tt", "ks"...), "" when the config names none. */
    public String getAppId(String network) {
        String appId = as.getAi().get(network);
        return appId == null ? "" : appId;
    }

    public String getIs_tf() {
        return as.getIs_tf();
    }

    public boolean isVivoEnable() {
        return as.getVivo() == 1;
    }

    public boolean isClose() {
        return as.getClose() == 1;
    }

    public boolean isForbidPerm() {
        return as.getFp() == 1;
    }

    public boolean isLogoEnable() {
        return as.getLogo() == 1;
    }

    public boolean isBiddingJD() {
        return as.getBjd() == 1;
    }

    public boolean isNotRemoveDuplicates() {
        return as.getNrd() == 1;
    }

    public boolean isGetHighCpmReward() {
        return as.getGhr() == 1;
    }

    public boolean isGetHighCpmInsert() {
        return as.getGhi() == 1;
    }

    public long getBiddingSlotId() {
        return as.getBsid();
    }

    public long getHighestSlotId() {
        return as.getHsid();
    }

    public long getOtherAdSlotId() {
        return as.getOsid();
    }

    public long getFeedDialogSlotId() {
        return as.getFdsid();
    }

    public long getFullBiddingSlotId() {
        return as.getFbsid();
    }

    public long getFeedBiddingSlotId() {
        return as.getFdbsid();
    }

    public long getSplashBiddingSlotId() {
        return as.getSbsid();
    }

    public long getDrawBiddingSlotId() {
        return as.getDbsid();
    }

    public long getHmpc() {
        return as.getHmpc();
    }

    public long getFullAdRewardTime() {
        return as.getFart();
    }

    public long getSplashTimeout() {
        return as.getSt();
    }

    public int getShowCount() {
        return as.getSc();
    }

    public int getMaxScore() {
        return as.getMs();
    }

    public int getLcnCount() {
        return as.getLcn();
    }

    public double getLcpc() {
        return as.getLcpc();
    }

    public double getLrqc() {
        return as.getLrqc();
    }

    public int getBiddingCacheSize() {
        return as.getBcs();
    }

    public int getFeedBiddingCacheSize() {
        return as.getFbcs();
    }

    public int getInterBiddingCacheSize() {
        return as.getIbcs();
    }

    public int getNewBiddingCacheSize() {
        return as.getNbcs();
    }

    public int getBannerBiddingCacheSize() {
        return as.getBbcs();
    }

    public List<Long> getSlotIdBuff() {
        return new ArrayList<>(as.getSib());
    }

    public List<MovingList> getMovingList() {
        return new ArrayList<>(as.getMl());
    }

    public Brc getBiddingRequestControl() {
        return as.getBrc();
    }

    /** The bidding report rule of a network, null when there is none. */
    public Bdr getBiddingDataReportSwitch(String source) {
        for (Bdr bdr : as.getBdr()) {
            if (bdr.getId() != null && bdr.getId().equals(source)) {
                return bdr;
            }
        }
        return null;
    }

    /**
     * A network picked at random among the other networks that have a bidding report rule, to be
     * named in a report instead of the given one; the given network's own rule when there is no other.
     */
    public Bdr chooseRandSource(String source) {
        List<Bdr> others = new ArrayList<>();
        for (Bdr bdr : as.getBdr()) {
            if (bdr.getId() != null && !bdr.getId().equals(source)) {
                others.add(bdr);
            }
        }
        return others.isEmpty() ? getBiddingDataReportSwitch(source) : others.get(random.nextInt(others.size()));
    }

    public List<String> getBackupSdkList(String network) {
        List<String> list = as.getBsl().get(network);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<String> getFullScreenBackupSdkList(String place) {
        List<String> list = as.getFbsl().get(place);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<String> getNotSupportSdkList() {
        return new ArrayList<>(as.getNss());
    }

    public List<So> getWfSoList(long slotId) {
        return new ArrayList<>(wf(slotId).getSo());
    }

    public List<Bso> getBsoList(long slotId) {
        return new ArrayList<>(wf(slotId).getBso());
    }

    public List<Bso> getBsoListNew(long slotId) {
        return new ArrayList<>(wf(slotId).getBsn());
    }

    public List<Bso> getDsoList(long slotId) {
        return new ArrayList<>(wf(slotId).getDso());
    }

    /** The slot's moving-source layers, by network and then by slot id. */
    public Map<String, Map<Long, List<So>>> getMovingWfSoList(long slotId) {
        Map<String, Map<Long, List<So>>> map = new HashMap<>();
        for (So so : wf(slotId).getMso()) {
            Map<Long, List<So>> bySlot = map.get(so.getId());
            if (bySlot == null) {
                bySlot = new HashMap<>();
                map.put(so.getId(), bySlot);
            }
            List<So> list = bySlot.get(slotId);
            if (list == null) {
                list = new ArrayList<>();
                bySlot.put(slotId, list);
            }
            list.add(so);
        }
        return map;
    }

    public List<FdWf> getFeedWfJdInfo(long slotId) {
        return new ArrayList<>(wf(slotId).getFd());
    }

    /** The slot's feed error rule for a network, null when there is none. */
    public Fder getFeedError(String source, long slotId) {
        for (FdWf fd : wf(slotId).getFd()) {
            if (fd.getId() != null && fd.getId().equals(source)) {
                return fd.getEr();
            }
        }
        return null;
    }

    public int getWfSlotType(long slotId) {
        return wf(slotId).getType();
    }

    public int getCacheSize(long slotId) {
        return wf(slotId).getCs();
    }

    public int getWfReqCount(long slotId) {
        return wf(slotId).getRc();
    }

    public int getRetryCount(long slotId) {
        return wf(slotId).getRty();
    }

    public int getVivoMultiCacheSize(long slotId) {
        return wf(slotId).getVmcs();
    }

    public int getSlotPosition(long slotId) {
        return wf(slotId).getPos();
    }

    public long getSlotTimeout(long slotId) {
        return wf(slotId).getTo();
    }

    public boolean isFullScene(long slotId) {
        return wf(slotId).getFs() == 1;
    }

    public boolean wfIsBd(long slotId) {
        return wf(slotId).getBd() == 1;
    }

    public boolean wfIsBf(long slotId) {
        return wf(slotId).getBf() == 1;
    }

    public double removeErrorFeedProbability(long slotId) {
        return wf(slotId).getRefp();
    }

    public double getFeedRewardMultiple(long slotId) {
        return wf(slotId).getFrm();
    }

    /** Mean cpm of the slot's waterfall layers, 0 without layers. */
    public double getAvgCpm(long slotId) {
        List<So> list = wf(slotId).getSo();
        double sum = 0;
        for (So so : list) {
            sum += cpm(so.getCpm());
        }
        return list.isEmpty() ? 0 : sum / list.size();
    }

    /** Lowest cpm of the slot's waterfall layers (the floor a bid must beat), 0 without layers. */
    public int getLowestCpm(long slotId) {
        List<So> list = wf(slotId).getSo();
        double lowest = list.isEmpty() ? 0 : Double.MAX_VALUE;
        for (So so : list) {
            lowest = Math.min(lowest, cpm(so.getCpm()));
        }
        return (int) lowest;
    }

    /** Lowest cpm of the waterfall layers of a network unit, over every slot; 0 when it has none. */
    public int getLowestCpm(String unitId) {
        double lowest = Double.MAX_VALUE;
        for (Wf wf : as.getWf()) {
            for (So so : wf.getSo()) {
                if (so.getSi() != null && so.getSi().equals(unitId)) {
                    lowest = Math.min(lowest, cpm(so.getCpm()));
                }
            }
        }
        return lowest == Double.MAX_VALUE ? 0 : (int) lowest;
    }

    /** The unit id of the slot's first layer of a network, "" when there is none. */
    public String getAdUnitId(long slotId, String network) {
        So so = layer(slotId, network, null);
        return so == null ? "" : so.getSi();
    }

    /** As above, among the layers of one video ad type ("fs", "rw"...). */
    public String getAdUnitId(long slotId, String network, String videoAdType) {
        So so = layer(slotId, network, videoAdType);
        return so == null ? "" : so.getSi();
    }

    /** Slot type (0 express, 1 self-render) of the slot's first layer of a network. */
    public int getSlotType(long slotId, String network) {
        So so = layer(slotId, network, null);
        return so == null ? 0 : so.getSt();
    }

    private So layer(long slotId, String network, String videoAdType) {
        for (So so : wf(slotId).getSo()) {
            if (network.equals(so.getId()) && (videoAdType == null || videoAdType.equals(so.getVat()))) {
                return so;
            }
        }
        return null;
    }

    /**
     * A reward video of the exchange: its first bid, with the networks to fall back on; null when it
     * answers neither. The ad is kept for the player by its uuid.
     */
    public void loadRewardVideoAd(LiquidAdSlot slot, final LiquidRewardVideoAd.RewardVideoAdListener listener, boolean isLoad) {
        requestBids("reward", slot, isLoad, new BidsCallback() {
            @Override
            public void onBids(AdItem item) {
                if (item.getBid().isEmpty() && item.getBackup().isEmpty()) {
                    listener.onLoad(null);
                    return;
                }
                RewardVideoAdImpl ad = new RewardVideoAdImpl();
                ad.bid = item.getBid().isEmpty() ? null : item.getBid().get(0);
                ad.adxBackupList = item.getBackup();
                RewardVideoLauncher.register(ad);
                listener.onLoad(ad);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** Native feed ads of the exchange, one per bid. */
    public void loadFeedAd(LiquidAdSlot slot, final LiquidFeedAd.FeedAdListener listener) {
        requestBids("feed", slot, false, new BidsCallback() {
            @Override
            public void onBids(AdItem item) {
                List<LiquidFeedAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : item.getBid()) {
                    ads.add(new FeedAdImpl(bid));
                }
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** Draw video ads of the exchange, one per bid. */
    public void loadDrawVideoAd(LiquidAdSlot slot, final LiquidDrawVideoAd.DrawVideoAdListener listener) {
        requestBids("draw", slot, false, new BidsCallback() {
            @Override
            public void onBids(AdItem item) {
                List<LiquidDrawVideoAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : item.getBid()) {
                    ads.add(new DrawVideoAdImpl(bid));
                }
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /** Splash ads of the exchange, one per bid. */
    public void loadSplashAd(LiquidAdSlot slot, final LiquidSplashAd.SplashAdListener listener) {
        requestBids("splash", slot, false, new BidsCallback() {
            @Override
            public void onBids(AdItem item) {
                List<LiquidSplashAd> ads = new ArrayList<>();
                for (AdItem.Bid bid : item.getBid()) {
                    ads.add(new SplashAdImpl(bid));
                }
                listener.onLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    private interface BidsCallback {
        void onBids(AdItem item);

        void onError(int code, String message);
    }

    /** Posts the bid request; the callback hears on the main thread, with each bid's fill tracked. */
    private void requestBids(String adType, LiquidAdSlot slot, boolean preload, final BidsCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("ad_type", adType);
        body.add("slot", gson.toJsonTree(slot));
        body.addProperty("preload", preload);
        body.add("device", JsonParser.parseString(DeviceInfoUtils.getDeviceInfo(AdTool.getAdTool().getContext())));
        JsonObject data = new JsonObject();
        data.addProperty("data", AesParser.encrypt(body.toString()));
        Request request = new Request.Builder()
                .url(HttpHelper.hostUrl(AdConstant.HOST_ADX) + AdConstant.PATH_AD_BID)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString()))
                .build();
        HttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, null, -1, "exchange not reached: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : 0;
                    if (code != 1) {
                        answer(callback, null, code, json.has("msg") ? json.get("msg").getAsString() : "no bid");
                        return;
                    }
                    AdItem item = gson.fromJson(AesParser.decrypt(json.get("data").getAsString()), AdItem.class);
                    for (AdItem.Bid bid : item.getBid()) {
                        LiquidAdTracker.fill(bid);
                    }
                    answer(callback, item, 0, null);
                } catch (Exception e) {
                    answer(callback, null, -2, "exchange answer unreadable: " + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void answer(final BidsCallback callback, final AdItem item, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    callback.onBids(item);
                } else {
                    callback.onError(code, message);
                }
            }
        });
    }
}
