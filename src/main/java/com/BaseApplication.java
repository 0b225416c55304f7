/*
 * Runs process-wide startup for the app: onCreate sets up storage, encryption, a native library
 * and an SDK in every process, then finds the current process name. Crash reporting and the
 * per-process WebView data directory are set up next. Only the main process, "com.quavabex.dggss",
 * also pre-initializes the ad union SDK and runs initModules. Most network, cookie, report and
 * OAID steps return early while the stored flag is_first_enter still reads true. onPrivacyAgreed
 * reruns those steps later in the same run, after the flag has been cleared.
 */
package com;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.UnityInteractHelper;
import com.android.ad.AdManager;
import com.android.appconfig.AppConfigManager;
import com.android.utils.ActivityManagerUtils;
import com.android.utils.LogOut;
import com.android.utils.MultiProcessBoxTracker;
import com.android.utils.OAIDUtils;
import com.android.utils.ReportUtils;
import com.android.utils.RetrofitUtils;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.SdkInitHelper;
import com.appbox.baseutils.SpUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.g.is.AConfig;
import com.g.is.AppChannelUtil;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.WebView;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication {

	public static boolean isDebug;
	public static String processName;
	/**
	 * Set to this at the start of onCreate and null before that.
	 */
	public static BaseApplication instance;
	/**
	 * Set directly in onCreate; if it is still null, getContext fills it through reflection.
	 */
	private static Context appContext;
	/**
	 * Holds the first-launch timestamp in milliseconds, written by initOaid's vivo step. It stays
	 * 0 on any launch where that step does not run.
	 */
	public long startTime=0;

	/**
	 * Tries ActivityThread.currentApplication first and then AppGlobals.getInitialApplication,
	 * both through reflection; a failed attempt is only printed. It is synchronized so the lazy
	 * fill happens once.
	 */
	public static synchronized Context getContext() {
		if (appContext == null) {
			try {
				appContext = (Context) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (appContext == null) {
			try {
				Application application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
				if (application != null) {
					appContext = application;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Can still be null if both reflective lookups fail before onCreate has run.
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any SDK setup so that code called during setup can reach the instance
		// and context.
		instance = this;
		appContext = this;

		//MMKV应用初始化
		MMKV.initialize(this);
		//获取加密秘钥
		AesUtils.getInstance().init(this);
		//加载oaid加密so
		System.loadLibrary("msaoaidsec");
		//sdk初始化
		SdkInitHelper.init(this, false);
		//进程名称
		processName = getProcessName(getApplicationContext(), android.os.Process.myPid());
		// Crash uploads are enabled only in the main process; any other name, including null,
		// passes false.
		boolean upload = false;
		if (TextUtils.equals(processName, "com.quavabex.dggss")) {
			upload = true;
		}
		
		//注册异常捕获处理
		initBugLy(upload);
		// WebView多进程数据目录后缀区分
		setWebViewDataDirectorySuffix(processName);

		// A null name, as getProcessName can return, skips both steps, so the ad SDK and modules
		// are never started in that process.
		if (processName != null) {
			LogOut.debug("BaseApplication", "processName=" + processName);
			if (processName.equals("com.quavabex.dggss")) {
				//聚合sdk初始化
				AdUnionTool.preInit(this);
				//初始化模块
				initModules();
			}
		}
	}

	/**
	 * The user agreed to the privacy terms in this run (the launcher's agreement dialog): starts what
	 * onCreate held back until is_first_enter is false.
	 */
	public void onPrivacyAgreed() {
		// Each step checks is_first_enter itself and returns while it reads true, so the flag must
		// already be stored as false before this call. AConfig.setContext, the lifecycle callbacks
		// and AdUnionTool.preInit are not repeated here.
		initBugLy(TextUtils.equals(processName, "com.quavabex.dggss"));
		initRetrofit();
		initCookie();
		initReport();
		initOaid();
	}

	/**
	 * 初始化捕获异常
	 */
	private void initBugLy(boolean upload) {
		// Nothing about Bugly is set up on a first launch until onPrivacyAgreed runs.
		if (SpUtils.getBoolean("is_first_enter", true)) return;
		LogOut.debug("BaseApplication", "appboxapplication initBugLy--------------start");

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
		try {
			// If reading the device ID throws, the strategy keeps its default device ID and only a
			// log line is written.
			String aConfigDeviceID = AConfig.getDeviceID();
			LogOut.debug("BaseApplication", "initBugLy:" + aConfigDeviceID);
			strategy.setDeviceID(aConfigDeviceID);
		} catch (Exception e) {
			LogOut.debug("BaseApplication", "initBugLy exception");
		}
		try {
			String appChannel = AppChannelUtil.getChannelName(getApplicationContext());
			strategy.setAppChannel(appChannel);
		} catch (Exception e) {
		}
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			@Override
			public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
				LinkedHashMap<String, String> crashMap = new LinkedHashMap<String, String>();
				// The current activity is the one recorded by the onActivityResumed callback; if
				// none has been recorded, the crash_activity key is left out.
				if (ActivityManagerUtils.getInstance().getCurrentActivity() != null) {
					crashMap.put("crash_activity", String.valueOf(ActivityManagerUtils.getInstance().getCurrentActivity().getComponentName()));
				}
				// If the X5 call throws, the crash is still reported without the x5crashInfo
				// entry.
				try {
					// 插入x5内核的crash信息
					crashMap.put("x5crashInfo", WebView.getCrashExtraMessage(BaseApplication.getContext()));
				} catch (Exception e) {
				}
				return crashMap;
			}
		});
		strategy.setUploadProcess(upload);
		// The third argument turns Bugly's debug mode off. The app ID comes from AppConfigManager.
		CrashReport.initCrashReport(getApplicationContext(), AppConfigManager.getInstance().getBuglyAppID(), false, strategy);
		LogOut.debug("BaseApplication", "appboxapplication initBugLy--------------end");
	}

	/**
	 * 设置WebView多进程数据目录区分
	 */
	private void setWebViewDataDirectorySuffix(String processName) {
		// Runs in every process on API 28 and above, so each process gets its own WebView data
		// directory named after it. It must happen before any WebView is created in that process.
		if (Build.VERSION.SDK_INT >= 28 && processName != null) {
			android.webkit.WebView.setDataDirectorySuffix(processName);
		}
	}

	/**
	 * 初始化各个sdk配置，比如网络框架，注册监听信息等等
	 */
	private void initModules() {
		// aconfig初始化
		AConfig.setContext(this);
		//retrofit初始化
		initRetrofit();
		//cookie初始化
		initCookie();
		//注册钩子
		registerLifeCycleCallbacks();
		//bi初始化
		initReport();
		//oaid初始化
		initOaid();
	}

	/**
	 * retrofit初始化
	 */
	private void initRetrofit() {
		// initCookie and initReport use the same is_first_enter gate, so on a first launch none of
		// the three does its work.
		if (SpUtils.getBoolean("is_first_enter", true)) return;
		RetrofitUtils.init(this);
	}

	/**
	 * cookie初始化
	 */
	private void initCookie() {
		if (SpUtils.getBoolean("is_first_enter", true)) return;
		CookieUtils.init();
	}

	/**
	 * bi初始化
	 */
	private void initReport() {
		LogOut.debug("BaseApplication", "BoxTracker--------------start1");
		// The two log lines are written even when the report init is skipped.
		if (!SpUtils.getBoolean("is_first_enter", true)) {
			ReportUtils.init();
		}
		LogOut.debug("BaseApplication", "BoxTracker--------------end");
	}

	/**
	 * 注册hook, 使用的是ActivityLifecycleCallbacks
	 */
	private void registerLifeCycleCallbacks() {
		LogOut.debug("BaseApplication", "regiesterLifeStyle");
		// Registered only from initModules, so only in the main process. Only the resumed callback
		// changes state, by storing the activity that initBugLy's crash callback later reads; the
		// other callbacks just log.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				LogOut.debug("BaseApplication", "onActivityCreated activity " + activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {

				LogOut.debug("BaseApplication", "onActivityStarted activity " + activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				LogOut.debug("BaseApplication", "onActivityResumed activity " + activity);
				ActivityManagerUtils.getInstance().setCurrentActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				LogOut.debug("BaseApplication", "onActivityPaused activity " + activity);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				LogOut.debug("BaseApplication", "onActivityStopped activity " + activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				LogOut.debug("BaseApplication", "onActivitySaveInstanceState activity " + activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				LogOut.debug("BaseApplication", "onActivityDestroyed activity " + activity);
			}
		});
	}

	/**
	 * oaid初始化
	 */
    private void initOaid() {
		// The OAID load is asynchronous. Everything inside onLoad runs later, when the listener is
		// called.
		if (!SpUtils.getBoolean("is_first_enter", true)) {
			//second oaid
			final long loadStart = System.currentTimeMillis();
			OAIDUtils.instance().loadOAID(new OAIDUtils.LoadOAIDListener() {
				@Override
				public void onLoad() {
					HashMap<String, String> oaidMap = new HashMap<String, String>(2);
					final long loadEnd = System.currentTimeMillis();
					// Elapsed load time in milliseconds; for example, start 1000 and end 1350
					// report "350".
					long time = loadEnd - loadStart;
					oaidMap.put("time", time + "");
					oaidMap.put("status", "second_load");
					MultiProcessBoxTracker.onEvent("u_get_oaid_new", oaidMap);
					LogOut.debug("BaseApplication", "loadOAID " + " " + OAIDUtils.instance().getOaid() + "  " + time);
					// Ad setup waits for the OAID. isAdInit and the Unity "onGetOAID" call follow
					// it, so Unity is told only after ads are initialized.
					AdManager.getInstance().init();
					UnityPlayerActivity.isAdInit = true;
					// A failed call into Unity is swallowed so it cannot break the listener.
					try {
						UnityInteractHelper.JavaCallCSharp("onGetOAID", "");
					} catch (Exception e) {

					}
				}
			});
		}
		//给vivo商店填充自己本地使用时间
		if (SpUtils.getBoolean("is_first_enter_vivo", true)){
			// Not gated by is_first_enter. It writes local_used_time once, then clears
			// is_first_enter_vivo so later runs skip it.
			startTime = System.currentTimeMillis();
			SharedPreferencesHelper.getInstance(this).putLong("local_used_time",startTime);
			SpUtils.putBoolean("is_first_enter_vivo",false);
		}
	}

	/**
	 * 使用multiDex
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed right after the base context is attached, which is before onCreate, so classes
		// in secondary dex files can load during startup.
		MultiDex.install(this);
	}

	/**
	 * 获取进程名
	 *
	 * @param context 上下文
	 * @param pid     进程号
	 * @return 进程名
	 */
	public static String getProcessName(Context context, int pid) {
		// Returns null when there is no ActivityManager, when the process list is null or empty,
		// or when no entry matches the pid.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return null;
		}
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null || runningApps.isEmpty()) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
}
