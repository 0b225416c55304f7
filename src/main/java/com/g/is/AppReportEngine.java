/*
 * Sends analytics events to an Aliyun Log Service (SLS) logstore through one shared engine.
 * initialize creates the shared instance and runs init. init checks the builder, hands the context
 * to the helper classes, builds the LogProducerClient in initAliyunSLS, then calls
 * requestSLSToken. requestSLSToken either reuses credentials cached in the "d_data" preferences or
 * fetches new ones through SlsConfig, and both paths end in refreshToken, which writes them into
 * the shared LogProducerConfig. onEvent and onEventNow each build one log from the caller's map
 * plus device, app and optional user fields, and do nothing until a client exists.
 */
package com.g.is;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.config.SlsConfig;

import sdk.report.util.DeviceIdProvider;
import sdk.report.util.DeviceInfoProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reached through the static instance field. Each init call builds a new config and client from
 * the builder it is given.
 */
public  class AppReportEngine {
    private static final String TAG = AppReportEngine.class.getSimpleName();
    /**
     * Kept after the client is built so refreshToken can push new credentials into the running
     * producer. It is null until initAliyunSLS has constructed it.
     */
    private LogProducerConfig config;


    private Context mContext;

    /**
     * Shared engine. checkTokenExpired and the token callback read it and skip credential updates
     * while it is null.
     */
    private static AppReportEngine instance;

    /**
     * Stays null if building the producer throws LogProducerException, and the event methods then
     * return without logging.
     */
    private LogProducerClient logClient;
    /**
     * Set by init before initAliyunSLS reads project and logstore from it. The event methods read
     * channel, SDK version and the controller from it.
     */
    public CBuilder mBuilder;
    /**
     * SLS region endpoint, passed both to the config constructor and to setEndpoint.
     */
    private static final String endpoint = "cn-beijing.log.aliyuncs.com";


    /**
     * Order matters here. The context must reach CUtils, DeviceInfoProvider and AConfig before the
     * token check, because checkTokenExpired reads preferences through DeviceInfoProvider.context.
     * mBuilder must be set before initAliyunSLS reads from it. A null context or builder, or an
     * empty project or logstore name, throws a RuntimeException; an empty channel is only logged.
     */
    private void init(Context context,CBuilder cBuilder) {
        if (context == null)throw new RuntimeException("context is not null");
        if (cBuilder == null )throw new RuntimeException("cBuilder is not null");
        //加密初始化
        AesUtils.getInstance().initAes(context);
        Log.i(TAG, "context :" + context.hashCode());
        mContext = context;
        CUtils.init(mContext);
        Log.i(TAG, "mContext :" + mContext.hashCode());
        DeviceInfoProvider.context = mContext;
        if (DeviceInfoProvider.context == null) {
            Log.d("Devis", "SPUtil.context=" + DeviceInfoProvider.context);
            DeviceInfoProvider.context = CUtils.getApplicationContext();
            Log.d("Devis", "SPUtil.context2=" + DeviceInfoProvider.context.hashCode());
        }
        AConfig.setContext(context);
        mBuilder = cBuilder;

        if (TextUtils.isEmpty(mBuilder.channel)) Log.i(TAG,"channel is null");
        if (TextUtils.isEmpty(mBuilder.project))throw new RuntimeException("project is not null");
        if (TextUtils.isEmpty(mBuilder.logStoreName))throw new RuntimeException("logStoreName is not null");
        // The client and config are built first so that a cached or fetched token has a config to
        // be written into.
        initAliyunSLS(mContext);
        requestSLSToken();
        Log.i(TAG, "AppReportEngine init successfully");
    }


    /**
     * Returns true when a new token must be fetched: no cached "report_sdk_sls_config" JSON, an
     * expired time, a missing key id, secret or token, or any exception while parsing. Otherwise
     * it stores the credentials in SlsConfig.slsConfigMap as id&secret&token, applies them to the
     * instance and returns false.
     */
    public boolean checkTokenExpired(){
        try {
            DeviceInfoProvider.init();
            SharedPreferences sp = DeviceInfoProvider.context.getSharedPreferences("d_data", Context.MODE_PRIVATE);
            String cacheSlsConfig = sp.getString("report_sdk_sls_config", "");
            if (TextUtils.isEmpty(cacheSlsConfig)) return true;
            JSONObject jsonObject = new JSONObject(cacheSlsConfig);
            String accessKeyId = jsonObject.optString("access_key_id");
            String accessKeySecret = jsonObject.optString("access_key_secret");
            String securityToken = jsonObject.optString("token");
            long current_time = jsonObject.optLong("current_time");
            long token_expire_time = jsonObject.optLong("token_expire_time");
            // These static values are set before the expiry test, so SlsConfig holds the cached
            // times even when the token is then judged expired.
            SlsConfig.serverTime = current_time;
            SlsConfig.tokenExpireTime = token_expire_time;
            Log.d(SlsConfig.TAG,"token_expire_time:"+token_expire_time+" current_time:"+current_time);
            // The two cached values are added before the test. For example, current_time 1000 and
            // token_expire_time 3600 are passed to isExpired as 4600, and a true result counts as
            // expired.
            if (SlsConfig.isExpired(SlsConfig.serverTime+SlsConfig.tokenExpireTime)){
                return true;
            }
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret)) return true;
            if (TextUtils.isEmpty(securityToken)) return true;
            try {
                SlsConfig.slsConfigMap.put("slsCache",accessKeyId+"&"+accessKeySecret+"&"+securityToken);
               if (instance != null) instance.refreshToken(accessKeyId, accessKeySecret, securityToken);
                return false;
            }catch (Exception e){
                return false;
            }
        }catch (Exception e){
            return true;
        }
    }


    /**
     * Queues one event for batched sending. It first lets SlsConfig refresh an expired token, then
     * returns silently if the client was never built or the event name is empty. Caller entries go
     * in first, so a caller key such as timestamp or channel_name is followed by the engine's own
     * value under the same key. Any exception is printed and the event is dropped.
     */
    public  void onEvent(String event_name, Map<String,String> map) {
        try {
            SlsConfig.refreshTokenIfExpired();
            if (logClient == null) return;
            if (TextUtils.isEmpty(event_name)) return;
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            log.putContent("event_name", event_name);
            if (map != null){
                for (Map.Entry<String,String> entry:map.entrySet() ) {
                    // Concatenating with an empty string turns a null value into the text "null"
                    // rather than passing null.
                    log.putContent(entry.getKey(),""+entry.getValue());
                }
            }
            // report_id and event_id each come from a separate AConfig.getUUID call.
            log.putContent("report_id", AConfig.getUUID());
            //mac地址（base64）
            String mac = AConfig.getMAC();
            try {
                // NO_WRAP keeps the encoded value on one line. If the value is null, getBytes
                // throws, the exception is ignored and the raw value is stored.
                mac = Base64.encodeToString(mac.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }catch (Exception ignore){

            }
            log.putContent("madr", mac);
            log.putContent("ii", DeviceIdProvider.getId());
            //android id（base64）
            String androidid = AConfig.getANDROIDID();
            try {
                androidid = Base64.encodeToString(androidid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

            }catch (Exception ignore){

            }
            log.putContent("aid", androidid);
            log.putContent("device_id", AConfig.getDeviceID());
            log.putContent("version_name", AConfig.getClientVersion());
            log.putContent("version_code", AConfig.getClientVersionCode());
            log.putContent("phone_model", AConfig.getSystemModel());
            log.putContent("phone_brand", AConfig.getDeviceBrand());
            log.putContent("phone_manufacturer", AConfig.getDeviceManufacturer());
            log.putContent("system_version", AConfig.getSystemVersion());
            log.putContent("cpu_info", AConfig.getCpuInfo());
            log.putContent("cpu_core_num", AConfig.getCpuCoreNum());
            log.putContent("total_ram", AConfig.getTotalRam());
            log.putContent("display_metrics", AConfig.getDisplayMetrics());

            //wifi 地址
            String localMac = AConfig.getLocalMac();
            try {
                localMac = Base64.encodeToString(localMac.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }catch (Exception ignore){

            }
            log.putContent("wmr", localMac);

            log.putContent("device_serial", AConfig.getSerial());
            log.putContent("network_operator", AConfig.getOperator());
            log.putContent("network_type", NetworkUtil.getNetWorkType(
                    mContext));
            log.putContent("remain_capacity", AConfig.getTotalAvailableMemorySize(mContext));
            log.putContent("total_capacity", AConfig.getTotalMemorySize(mContext));

            log.putContent("channel_name", mBuilder.channel);
            log.putContent("package_name", mContext.getPackageName());
            log.putContent("sdk_version", mBuilder.sdkversion);
            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            log.putContent("event_id", AConfig.getUUID());
            // Identity fields are added only when the builder has a controller, and user fields
            // only when getUserInfo returns non-null. A failure partway keeps the user fields
            // already added.
            if (mBuilder.appCustomController != null){
                log.putContent("oaid", mBuilder.appCustomController.getOaid());
                log.putContent("sm_id", mBuilder.appCustomController.getSmId());
                if (mBuilder.appCustomController.getUserInfo()!= null){
                    try {
                        log.putContent("user_id", mBuilder.appCustomController.getUserInfo().getUserId());
                        log.putContent("gender", mBuilder.appCustomController.getUserInfo().getGender());
                        log.putContent("create_time", mBuilder.appCustomController.getUserInfo().getCreateTime());
                        log.putContent("yid", mBuilder.appCustomController.getUserInfo().getYid());
                        log.putContent("is_travel", mBuilder.appCustomController.getUserInfo().getIsTravel()+"");
                        log.putContent("age", mBuilder.appCustomController.getUserInfo().getAge());
                    }catch (Exception ignore){

                    }
                }
            }
            // Fixed reporting-library version, separate from mBuilder.sdkversion.
            log.putContent("report_sdk_ver", "1.1.9");
            // Only enqueues the log. The producer sends it according to the packet size, count and
            // timeout set in initAliyunSLS.
            logClient.addLog(log);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same fields as onEvent in the same order, so any change to the field set must be
     * made in both methods.
     */
    public  void onEventNow(String event_name, Map<String,String> map) {
        try {
            SlsConfig.refreshTokenIfExpired();
            if (logClient == null) return;
            if (TextUtils.isEmpty(event_name)) return;
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            log.putContent("event_name", event_name);
            if (map != null){
                for (Map.Entry<String,String> entry:map.entrySet() ) {
                    log.putContent(entry.getKey(),""+entry.getValue());
                }
            }
            log.putContent("report_id", AConfig.getUUID());
            //mac地址（base64）
            String mac = AConfig.getMAC();
            try {
                mac = Base64.encodeToString(mac.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }catch (Exception ignore){

            }
            log.putContent("madr", mac);
            log.putContent("ii", DeviceIdProvider.getId());
            //android id（base64）
            String androidid = AConfig.getANDROIDID();
            try {
                androidid = Base64.encodeToString(androidid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

            }catch (Exception ignore){

            }
            log.putContent("aid", androidid);
            log.putContent("device_id", AConfig.getDeviceID());
            log.putContent("version_name", AConfig.getClientVersion());
            log.putContent("version_code", AConfig.getClientVersionCode());
            log.putContent("phone_model", AConfig.getSystemModel());
            log.putContent("phone_brand", AConfig.getDeviceBrand());
            log.putContent("phone_manufacturer", AConfig.getDeviceManufacturer());
            log.putContent("system_version", AConfig.getSystemVersion());
            log.putContent("cpu_info", AConfig.getCpuInfo());
            log.putContent("cpu_core_num", AConfig.getCpuCoreNum());
            log.putContent("total_ram", AConfig.getTotalRam());
            log.putContent("display_metrics", AConfig.getDisplayMetrics());

            //wifi 地址
            String localMac = AConfig.getLocalMac();
            try {
                localMac = Base64.encodeToString(localMac.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }catch (Exception ignore){

            }
            log.putContent("wmr", localMac);
            log.putContent("device_serial", AConfig.getSerial());
            log.putContent("network_operator", AConfig.getOperator());
            log.putContent("network_type", NetworkUtil.getNetWorkType(
                    mContext));
            log.putContent("remain_capacity", AConfig.getTotalAvailableMemorySize(mContext));
            log.putContent("total_capacity", AConfig.getTotalMemorySize(mContext));

            log.putContent("channel_name", mBuilder.channel);
            log.putContent("package_name", mContext.getPackageName());
            log.putContent("sdk_version", mBuilder.sdkversion);
            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            log.putContent("event_id", AConfig.getUUID());
            if (mBuilder.appCustomController != null){
                log.putContent("oaid", mBuilder.appCustomController.getOaid());
                log.putContent("sm_id", mBuilder.appCustomController.getSmId());
                if (mBuilder.appCustomController.getUserInfo()!= null){
                    try {
                        log.putContent("user_id", mBuilder.appCustomController.getUserInfo().getUserId());
                        log.putContent("gender", mBuilder.appCustomController.getUserInfo().getGender());
                        log.putContent("create_time", mBuilder.appCustomController.getUserInfo().getCreateTime());
                        log.putContent("yid", mBuilder.appCustomController.getUserInfo().getYid());
                        log.putContent("is_travel", mBuilder.appCustomController.getUserInfo().getIsTravel()+"");
                        log.putContent("age", mBuilder.appCustomController.getUserInfo().getAge());
                    }catch (Exception ignore){

                    }
                }
            }
            log.putContent("report_sdk_ver", "1.1.9");
            // The second argument 1 asks the producer to flush now instead of waiting for a full
            // packet or the 3000 ms packet timeout.
            logClient.addLog(log,1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates the instance lazily, without a lock and without running init. Events sent through an
     * engine obtained here before initialize therefore return early, because logClient is null.
     */
    public static AppReportEngine getAppReportEngine() {
        if (instance == null) {
            instance = new AppReportEngine();
        }
        return instance;
    }

    /**
     * Configures the producer to batch logs into packets of at most 1 MiB or 1024 entries, sent
     * after 3 s, with one sender thread and a 64 MiB buffer limit, persisted to log_data.dat in
     * the app files directory. A LogProducerException leaves logClient null, and the success
     * message is logged either way.
     */
    private void initAliyunSLS(Context context) {
        String project = mBuilder.project;
        String logStoreName = mBuilder.logStoreName;

        try {
            config = new LogProducerConfig(mContext, endpoint, project, logStoreName);

              /* 设置单个日志包的最大大小 */
            config.setPacketLogBytes(1048576);

              /* 设置单个日志包允许的最大日志条数 */
            config.setPacketLogCount(1024);

              /* 设置日志包的发送超时时间 */
            config.setPacketTimeout(3000);

              /* 设置单个Producer Client实例可以使用的内存上限 */
            config.setMaxBufferLimit(64 * 1024 * 1024);

              /* 设置发送日志的线程数量 */
            config.setSendThreadCount(1);

              /* 设置网络连接超时时间 */
            config.setConnectTimeoutSec(10);

              /* 设置网络发送超时时间 */
            config.setSendTimeoutSec(10);

              /* 设置销毁Producer Client时等待缓存日志发送的超时时间 */
            config.setDestroyFlusherWaitSec(2);

              /* 设置销毁Sender时等待发送线程退出的超时时间 */
            config.setDestroySenderWaitSec(2);

            config.setCompressType(1);

            config.setNtpTimeOffset(3);

            // The maximum log delay is 7 days in seconds: 7 * 24 * 3600 = 604800.
            config.setMaxLogDelayTime(7 * 24 * 3600);

            config.setDropDelayLog(0);

            config.setDropUnauthorizedLog(0);

            config.setCallbackFromSenderThread(true);

            // 持久化开关
            config.setPersistent(1);

            // 持久化文件路径
            config.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator));

            // 持久化文件是否强制刷写
            config.setPersistentForceFlush(0);

            // 持久化文件滚动个数
            config.setPersistentMaxFileCount(10);

            // 持久化文件大小
            config.setPersistentMaxFileSize(1024 * 1024);

            // 持久化日志条数
            config.setPersistentMaxLogCount(16 * 4096);

            config.setEndpoint(endpoint);
            config.setProject(project);
            config.setLogstore(logStoreName);
            logClient = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    Log.d(TAG, String.format("resultCode: %s, reqId: %s, errorMessage: %s, logBytes：%d, compressBytes: %d", LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
                    // Unauthorized and invalid-parameter results are also reported through
                    // SlsConfig.reportSlsErrorInfo.
                    if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.equals(LogProducerResult.fromInt(resultCode)) || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID.equals(LogProducerResult.fromInt(resultCode))) {
                        SlsConfig.reportSlsErrorInfo(LogProducerResult.fromInt(resultCode), reqId, errorMessage);
                    }
                    // Every non-OK result goes to the controller, if one is set, together with the
                    // current SlsConfig.slsConfigMap serialized as JSON.
                    if (!LogProducerResult.LOG_PRODUCER_OK.equals(LogProducerResult.fromInt(resultCode))) {
                        if (mBuilder.appCustomController != null) {
                            try {
                                String uploadErrorInfo = new JSONObject(SlsConfig.slsConfigMap).toString();
                                mBuilder.appCustomController.setLogProducerClientError(resultCode, logBytes, errorMessage, uploadErrorInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });

        } catch (LogProducerException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "init aliyun SLS successfully");
    }


  /**
   * Creates the instance with double-checked locking, then runs init outside the lock on every
   * call. Calling it again rebuilds the config and client with the new builder.
   */
  public static void initialize(Context mContext,CBuilder cBuilder) {
      if (instance == null) {
          synchronized (AppReportEngine.class) {
              if (instance == null) {
                  instance = new AppReportEngine();
              }
          }
      }
      instance.init(mContext, cBuilder);
  }


    /**
     * Settings read by init and the event methods. project and logStoreName must be non-empty
     * before initialize; channel, sdkversion and the controller may be left unset.
     */
    public static class CBuilder {
        public String channel;
        public String sdkversion;
        private boolean debug;
        private String project;
        private String logStoreName;
        private AppCustomController appCustomController;

        public AppCustomController getAppCustomController() {
            return appCustomController;
        }

        public CBuilder setAppCustomController(AppCustomController appCustomController) {
            this.appCustomController = appCustomController;
            return this;
        }

        public CBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public CBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CBuilder setSdkversion(String sdkversion) {
            this.sdkversion = sdkversion;
            return this;
        }
        public CBuilder setProject(String project) {
            this.project = project;
            return this;
        }

        public CBuilder setLogStoreName(String logStoreName) {
            this.logStoreName = logStoreName;
            return this;
        }


    }



    public void refreshSLSToken() {
        // No host before AdUnionTool.initialize gives the ad SDK its base URL; AdTool hands this engine the token then.
        if (TextUtils.isEmpty(AdTool.getAdTool().getBaseUrl())) return;
        // The callback applies the credentials through the static instance rather than through
        // this object.
        SlsConfig.requestSlsConfig(mContext, new SlsConfig.SlsConfigCallback() {
            @Override
            public void slsConfigCallback(String accessKeyId, String accessKeySecret, String securityToken) {
                Log.d(SlsConfig.TAG, "refreshSLSToken...");
                if(instance != null) instance.refreshToken(accessKeyId, accessKeySecret, securityToken);
            }
        });
    }

    /**
     * Writes new credentials into the live config. Before initAliyunSLS has built the config it
     * does nothing, and the credentials are not kept anywhere else here.
     */
    public void refreshToken(String accessKeyId, String accessKeySecret, String securityToken){
        if (config != null ){
            config.setAccessKeyId(accessKeyId);
            config.setAccessKeySecret(accessKeySecret);
            config.resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
        }
    }

    /**
     * Called at the end of init. A cached token that passes checkTokenExpired has already been
     * applied inside that check, so only the expired path needs refreshSLSToken.
     */
    public void requestSLSToken() {
        if (checkTokenExpired()) {
            refreshSLSToken();
        }else {
            Log.d(SlsConfig.TAG, "缓存中的sls token有效,复用缓存");
        }
    }

}
