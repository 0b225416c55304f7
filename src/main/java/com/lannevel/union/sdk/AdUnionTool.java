package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.config.SlsConfig;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.utils.DeviceEnvUtils;
import com.lannevel.union.sdk.gdt.AppLogInitializer;
import com.lannevel.union.sdk.gdt.GdtAdLoader;
import com.lannevel.union.sdk.gdt.KsAdHelper;
import com.lannevel.union.sdk.gdt.NoahAdapter;
import com.lannevel.union.sdk.gdt.OppoRewardVideoAds;
import com.lannevel.union.sdk.gdt.SigmobAdapter;
import com.lannevel.union.sdk.gdt.SspAdManager;
import com.lannevel.union.sdk.gdt.TtUnionAdapter;
import com.lannevel.union.sdk.cache.UnionAdCacheManager;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The app's entry to the ad mediation SDK. {@link #preInit} at application start loads what the last
 * run kept; {@link #initialize} takes the app's settings and fetches the ad config from the backend
 * (see {@link AdTool}), starts the ad networks that the config names, and answers
 * {@link UnionConfigBackListener#onSuccess} with the config's answer slot ids, or
 * {@link UnionConfigBackListener#onFailed}.
 */
public class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    /** Per-unit statistics and the waterfall order drawn from them. */
    public final AdSlotManager adSlotManager = new AdSlotManager();

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public static String getSdkVersionName() {
        return AdConstant.SDK_VERSION_NAME;
    }

    /** At application start: the context, the activity on screen, the last ad config, the SDK's event channel. */
    public static void preInit(Application application) {
        AdTool.getAdTool().init(application);
        UnionActivityUtils.getInstance();
        ReportHandler.init(application);
    }

    public static void initialize(final Config config, final UnionConfigBackListener listener) {
        Context context = config.context != null ? config.context : AdTool.getAdTool().getContext();
        AdTool.getAdTool().init(context);
        AdTool.getAdTool().setup(config.debug, config.oaid, config.channel, config.deviceId, config.baseUrl,
                config.unionCustomController);
        DeviceEnvUtils.check(context);
        ReportHandler.init(context);
        if (SlsConfig.isExpired(SlsConfig.serverTime + SlsConfig.tokenExpireTime)) {
            AdTool.getAdTool().refreshSLSToken(context);
        }
        AdTool.getAdTool().requestAdConfig(new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sid_n, long sid_f) {
                startNetworks(config);
                if (listener != null) {
                    listener.onSuccess(sid_n, sid_f);
                }
            }

            @Override
            public void onFailed() {
                startNetworks(config);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /** Starts each network that the loaded (or, after a failed fetch, the kept) ad config names. */
    private static void startNetworks(Config config) {
        Context context = AdTool.getAdTool().getContext();
        AdxManager manager = AdTool.getAdTool().getAdxManager();
        GdtAdLoader.initGdtSdk(context, manager.getAppId("gdt"));
        TtUnionAdapter.initSdk(context, manager.getAppId("tt"), config.debug, config.unionCustomController);
        KsAdHelper.initSdk(context, manager.getAppId("ks"), config.debug);
        SspAdManager.initSdk(context, manager.getAppId("ssp"), config.debug);
        SigmobAdapter.initSdk(context, manager.getAppId("smb"));
        NoahAdapter.initSdk((Application) context, manager.getAppId("noah"));
        OppoRewardVideoAds.init2(context, manager.getAppId("op"), config.debug);
        AppLogInitializer.init(context, manager.getAppId("mea"), config.debug);
    }

    /** The ad manager behind the app's load and preload calls: caches, bidding and waterfalls. */
    public UnionAdCacheManager getAdManager() {
        return UnionAdCacheManager.getInstance();
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    /** The config's app id for a network ("gdt", "tt", "ks", "ssp", "op", "smb", "noah", "adx"). */
    public String getAppId(String network) {
        return AdTool.getAdTool().getAdxManager().getAppId(network);
    }

    /** The settings that {@link Builder#build()} gathers for {@link #initialize}. */
    public static final class Config {
        private boolean debug;
        private Context context;
        private String oaid = "";
        private String channel = "";
        private String deviceId = "";
        private String baseUrl = "";
        private UnionCustomController unionCustomController;

        private Config() {
        }
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setOaid(String oaid) {
            config.oaid = oaid;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        /** The backend's domain; its hosts are {@code <name>.<base URL>}. */
        public Builder setBaseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController controller) {
            config.unionCustomController = controller;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
