/*
 * Defines only string constants whose values are event keys, grouped by area. The areas are app
 * start and close, consent and permission dialogs, login, cheating checks, reward, interstitial,
 * splash, banner and feed ad callbacks, configuration and slot lookups, and page jumps. Each value
 * is a lowercase string with underscores. In several entries the value does not match the
 * constant's name in lower case, so any search or match on the key must use the string itself.
 */
package com.android.utils;

/**
 * Has no methods or state. The fields are compile-time constants, so the compiler copies their
 * values into the code that reads them, and a changed value reaches that code only after it is
 * recompiled.
 */
public class BDEventConstants {

    /**
     * The touch and sensor keys have no doc comment. Like most entries here, each value is the
     * constant name in lower case.
     */
    public static final String U_ON_TOUCH = "u_on_touch";

    public static final String U_SENSOR_EVENT = "u_sensor_event";

    /**
     * 启动APP
     */
    public static final String U_START_APP = "u_start_app";
    /**
     * 关闭APP
     */
    public static final String U_CLOSE_APP = "u_close_app";


    /**
     * 展示用户协议弹框
     */
    public static final String B_FIRST_SHOW_AGREEMENT = "b_first_show_agreement";
    /**
     * 获取SM标识
     */
    public static final String U_GET_SM_LABEL = "u_get_sm_label";
    /**
     * 获取Sm ID
     */
    public static final String U_GET_SM_ID = "u_get_sm_id";
    /**
     * 获取TD ID
     */
    public static final String U_GET_TD_ID = "u_get_td_id";

    /**
     * 展示协议
     */
    public static final String B_POVICY_SHOW = "b_provicy_show";

    /**
     * Like the login, cheating and mq keys further down, this value has no u_ or b_ prefix.
     */
    public static final String CLICK_DAILY_REWARD_DIALOG_VIDEO = "click_daily_reward_dialog_video";

    /**
     * 微信登录
     */
    public static final String WECHAT_LOGIN = "wechat_login";



    /**
     * 用户点击查看用户协议按钮
     */
    public static final String U_CLICK_SHOW_AGREEMENT = "u_click_show_agreement";
    /**
     * 用户点击查看用户隐私按钮
     */
    public static final String U_CLICK_SHOW_PRIVACY = "u_click_show_privacy";
    /**
     * 用户点击查看通知权限按钮
     */
    public static final String U_CLICK_NOTIFICATION = "u_click_notification";
    /**
     * 用户点击安安登录
     */
    public static final String U_CLICK_ANTIAN_LOGIN = "u_click_antian_login";
    /**
     * 用户查看规则
     */
    public static final String U_WATCH_RULE = "u_watch_rule";
    /**
     * 拒绝权限后，如果用户点击了不在提示
     */
    public static final String B_DENIED_NEVERASKAGAIN = "b_denied_neveraskagain";
    /**
     * 用户点击六个危险权限
     */
    public static final String B_DENIED_PERMISSION = "b_denied_permission";
    /**
     * 点击取消，弹出安安登录界面
     */
    public static final String B_CLICK_CANCEL = "b_click_cancel";
    /**
     * 点击继续，收集设备信息上报
     */
    public static final String B_CLICK_ENTER = "b_click_enter";
    /**
     * 展示注册弹框区别微信登录QQ登录
     */
    public static final String U_SHOW_REGISTER_DIALOG = "u_show_register_dialog";
    /**
     * 展示启动页
     */
    public static final String B_SHOW_SPLASH = "b_show_splash";

    public static final String B_CLICK_CUSTOMER_SERVICE = "b_click_customer_service";

    /**
     * The login keys cover a dialog click, a request and two status reports, one for each login
     * path named in the value.
     */
    public static final String LOGIN_DIALOG_WX_CLICK = "login_dialog_wx_click";

    /**
     * The value inserts on between login and req, so it differs from the constant name in lower
     * case.
     */
    public static final String WX_LOGIN_REQ = "wx_login_on_req";
    public static final String WX_LOGIN_STATUS = "wx_login_status";
    public static final String ZFB_LOGIN_STATUS = "zfb_login_status";

    /**
     * These three keys share the cheating_ prefix and cover file, adb and user status checks.
     */
    public static final String CHEATING_CHECK_FILES = "cheating_check_files";
    public static final String CHEATING_ADB_STATUS = "cheating_adb_status";
    public static final String CHEATING_USER_STATUS = "cheating_user_status";

    public static final String TOURISTS_BIND_WECHAT = "tourists_bind_wechat";

    public static final String U_SHOW_NOTIFICATION = "u_show_notification";

    /**
     * The show value drops the ad_ prefix, and the click value is gdt_on_button_click. Neither
     * matches its constant name in lower case.
     */
    public static final String AD_INSTALL_APP_DIALOG_GDT_SHOW = "install_app_dialog_gdt_show";
    public static final String AD_INSTALL_APP_DIALOG_GDT_CLICK = "gdt_on_button_click";

    /**
     * The reward keys start with a request from js and a show request, followed below by show,
     * close, reward and error callbacks.
     */
    public static final String B_JS_SHOW_REWARD_VIDEOAD = "b_js_show_reward_videoad";

    public static final String B_SHOW_REWARD_AD = "b_show_reward_ad";

    public static final String B_SHOW_REWARD_VIDEOAD = "b_show_reward_videoad";
    /// <summary>
    /// 展示激励视频的回调
    /// </summary>
    public static final String B_REWARD_VIDEOAD_ONSHOW = "b_reward_videoad_onshow";
    /// <summary>
    /// 关闭激励视频的回调
    /// </summary>
    public static final String B_REWARD_VIDEOAD_CLOSE = "b_reward_videoad_close";
    /// <summary>
    /// 激励视频后的回调（播放完成）
    /// </summary>
    public static final String B_REWARD_VIDEOAD_ONREWARD = "b_reward_videoad_onreward";
    /// <summary>
    /// 激励视频开屏广告触发的错误回调
    /// </summary>
    public static final String B_REWARD_AD_ERROR = "b_reward_ad_error";
    /// <summary>
    ///  一个插屏广告的点击回调
    /// </summary>
    public static final String B_JS_SHOW_INSERT_AD = "b_js_show_insert_ad";

    /**
     * The interstitial keys pair a show request with click, close, complete and render-success
     * callbacks. All of them share the b_show_insert_ad prefix.
     */
    public static final String B_SHOW_INSERT_AD = "b_show_insert_ad";
    public static final String B_SHOW_INSERT_AD_CLICK = "b_show_insert_ad_click";
    public static final String B_SHOW_INSERT_AD_CLOSE = "b_show_insert_ad_close";
    public static final String B_SHOW_INSERT_AD_COMPLETE = "b_show_insert_ad_complete";
    public static final String B_SHOW_INSERT_AD_ONRENDERSUCCESS = "b_show_insert_ad_onrendersuccess";

    /// <summary>
    /// 第一视频广告显示
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADSHOW = "b_look_video_onadshow";
    /// <summary>
    /// 第二视频广告显示
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADSHOW1 = "b_look_video_onadshow1";
    /// <summary>
    /// 第一视频广告关闭
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADCLOSE = "b_look_video_onadclose";
    /// <summary>
    /// 第二视频广告关闭
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADCLOSE1 = "b_look_video_onadclose1";
    /// <summary>
    /// 第一视频广告错误
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADVIDEOERROR = "b_look_video_onadvideoerror";
    /// <summary>
    /// 第二视频广告错误
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADVIDEOERROR1 = "b_look_video_onadvideoerror1";
    /// <summary>
    /// 错误回调
    /// </summary>
    public static final String B_LOOK_VIDEO_ONADERROR = "b_look_video_onaderror";
    /// <summary>
    /// 视频广告加载
    /// </summary>
    public static final String B_LOOK_VIDEO_ONLOAD = "b_look_video_onload";


    /**
     * The three mq keys mark creation, destruction and a time value. Their values have no u_ or b_
     * prefix.
     */
    public static final String USE_MQ_ON_CREATE = "use_mq_on_create";

    public static final String USE_MQ_ON_DESTROY = "use_mq_on_destroy";

    public static final String USE_MQ_TIME = "use_mq_time";

    /**
     * 用户验证结果
     */
    public static final String U_VERIFY_RESULT = "u_verify_result";

    /**
     * 用户接口返回的二维码
     */
    public static final String U_VERIFY_NO = "u_verify_no";
    /**
     * 获取配置文件成功
     */
    public static final String U_GET_CONFME_SUCCESS = "get_config_success";
    /**
     * 获取配置文件失败
     */
    public static final String U_GET_CONFME_ERROR = "get_config_error";
    /**
     * 执行成功 把unity传的id 传到服务器取对应的id
     */
    public static final String U_GET_SLOT_ID_RIGHT = "u_get_slot_id_right";
    /**
     * 执行失败 把unity传的id 传到服务器取对应的id
     */
    public static final String U_GET_SLOT_ID_ERROR = "u_get_slot_id_error";

    /**
     * The oaid key sits apart from the SM and TD identifier keys above.
     */
    public static final String U_GET_OAID_NEW = "u_get_oaid_new";

    /**
     * p_splash is the only value here with a p_ prefix.
     */
    public static final String P_SPLASH = "p_splash";
    /**
     * The two sls keys are an error and a report of that error.
     */
    public static final String SLS_ERROR = "sls_error";
    public static final String REPORT_SLS_ERROR = "report_sls_error";


    /**
     * U层跳转层参数
     */
    public static final String B_AD_SPLASHLOAD = "b_ad_splash_load";
    /**
     * Splash, banner and feed each have a show key and a load key. The splash load constant is
     * named B_AD_SPLASHLOAD, while its value reads b_ad_splash_load.
     */
    public static final String B_AD_SPLASH = "b_ad_splash";
    public static final String B_AD_BANNER = "b_ad_banner";
    public static final String B_AD_BANNER_LOAD = "b_ad_banner_load";
    public static final String B_AD_FEED_LOAD = "b_ad_feed_load";
    public static final String B_AD_FEED = "b_ad_feed";

    /**
     * Error keys for the same three ad kinds.
     */
    public static final String B_AD_SPLASH_ERROR = "b_ad_splash_error";
    public static final String B_AD_BANNER_ERROR = "b_ad_banner_error";
    public static final String B_AD_FEED_ERROR = "b_ad_feed_error";

    /**
     * B层跳转层参数
     */
    public static final String B_AD_BANNER_ERROR_REMOVE = "b_ad_banner_remove";
    /**
     * Removal keys for feed and splash. The banner counterpart above is named
     * B_AD_BANNER_ERROR_REMOVE, but its value is b_ad_banner_remove.
     */
    public static final String B_AD_FEED_REMOVE = "b_ad_feed_remove";
    public static final String B_AD_SPLASH_REMOVE = "b_ad_splash_remove";
    /**
     * Splash is the only ad kind with a skip key.
     */
    public static final String B_AD_SPLASH_SKIP = "b_ad_splash_skip";
    public static final String B_DEVICE_INFO_REPORT = "b_device_info_report";
    public static final String B_SHOW_HELP_CENTER = "b_show_help_center";
    /**
     * The values of B_LAUNCH_APP, U_START_APP above and ADTracker's app_launch all differ, so they
     * are three distinct keys.
     */
    public static final String B_LAUNCH_APP= "b_launch_app";
    public static final String TO_PAGE= "to_page";

    /**
     * The last key, a login notification, uses the u_ prefix, and its value is the constant name
     * in lower case.
     */
    public static final String U_LOGIN_NOTIFY= "u_login_notify";
}
