/*
 * Exposes a bridge object whose @JavascriptInterface methods let a page in a WebView call into the
 * app: reading client info and version, producing nonces, expiry times, signatures and AES text,
 * reporting events, copying to the clipboard, showing toasts and driving navigation. The page also
 * sets public flags on the instance, covering back interception, back-dialog text, resume/pause
 * listening and user-info listening, and these persist between calls. The hosting Activity is held
 * weakly and the WebView directly. Bridge calls arrive off the main thread, so methods that touch
 * views hop to the UI thread through runOnUiThread or a main-looper Handler. Outgoing script goes
 * through webViewLoadJs, which wraps it with buildTryCatchJS.
 */
package com.android.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.UnityInteractHelper;
import com.android.utils.MQUtils;
import com.android.utils.ReportUtils;
import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.SdkInitHelper;
import com.appbox.baseutils.LogUtil;
import com.g.is.AConfig;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InJavaScriptLocalObj {
    public static final int IMAGE_CAPTURE = 100;
    public static final int IMAGE_CROP = 102;
    public static final int IMAGE_LOCATION = 101;
    private static final String TAG = "InJavaScriptLocalObj";

    /**
     * Weak so that the bridge, which the WebView keeps alive, does not hold the Activity after it
     * finishes; every use of get() must handle a null result.
     */
    private WeakReference<Activity> normalActivity;

    private Vibrator mVibrator;
    /**
     * Null when the one-argument constructor is used; in that case backPage does nothing and
     * canBack returns false.
     */
    private WebView mWebview;
    /**
     * Kept so showToast can cancel the previous toast before showing the next one, leaving only
     * the latest on screen.
     */
    private Toast toast;
    public static final String JUMP_HOME_FROM_X5 = "jump_home_from_x5";

    // 是否有监听resume pause的事件
    public boolean hasResumePauseListener = false;
    // 是否拦截返回事件
    public boolean isInterceptorBack = false;
    // H5是否已经拦截返回事件并显示了退出dialog
    public boolean isShowBackDialog = false;
    /**
     * Dialog title and message set by setShowBackDialog; they become empty strings when the page
     * omits the keys.
     */
    public String title;
    public String msg;
    private String scene_from;
    /**
     * Set to true by registerUserInfoListener and to false by unRegisterUserInfoListener.
     */
    public boolean needNotifyWebViewForUserInfoChange = false;

    public InJavaScriptLocalObj(Activity normalActivity) {
        this.normalActivity = new WeakReference<>(normalActivity);
    }

    public InJavaScriptLocalObj(Activity normalActivity, WebView webview) {
        this.normalActivity = new WeakReference<>(normalActivity);
        this.mWebview = webview;
    }
    public InJavaScriptLocalObj(Activity normalActivity, WebView webview, String scene_from) {
        this.normalActivity = new WeakReference<>(normalActivity);
        this.mWebview = webview;
        this.scene_from = scene_from;
    }

    @JavascriptInterface
    public String getClientInfo() {
        try {
            // Returns the shared user-info string as it is; "error" comes back only if reading it
            // throws.
            return UnityInteractHelper.mUserInfo;
        } catch (Exception e) {
            return "error";
        }
    }

    @JavascriptInterface
    public int getClientVersion() {
        try {
            String ver = AConfig.getClientVersion();
            // Splits on literal dots and joins the pieces, so "1.2.3" becomes "123" and the method
            // returns 123.
            String[] array = ver.split("[.]");
            String lastString = "";
            for (int i = 0; i < array.length; i++) {
                lastString = lastString + array[i];
            }
            // An empty or non-numeric piece makes valueOf throw, and the catch returns -1.
            int versionCode = Integer.valueOf(lastString);
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @JavascriptInterface
    public void startMQ(String userId, String userAvatar) {
        if (normalActivity == null) {
            return;
        }
    }
    @JavascriptInterface
    public void startMQ(String gender) {
        if (normalActivity == null) {
            return;
        }
    }

    @JavascriptInterface
    public String getSignData(String data, String pk, String sk) {
        // The page supplies the data and both keys; the signature is handed back unchanged.
        final String sign = AesUtils.sign(data, pk, sk);
        return sign;
    }

    @JavascriptInterface
    public String getNonceStr() {
        // A fresh random UUID on each call.
        return UUID.randomUUID().toString();
    }

    @JavascriptInterface
    public String getEt() {
        // 五分钟后过期
        long et = System.currentTimeMillis() / 1000 + 5 * 60;
        // Returned as decimal Unix seconds; for example, a current time of 1000 s yields "1300".
        return et + "";
    }

    @JavascriptInterface
    public String getAesEncrypData(String data) {
        String encrypData = AesUtils.encrypt(data);
        LogUtil.d("getAesencrypData", "encrypt=" + encrypData);
        return encrypData;
    }

    @JavascriptInterface
    public String getAesDncrypData(String data) {
        String decrypData = AesUtils.decrypt(data);
        // Logs only the length, counting null as 0, so the decrypted text does not reach the log.
        LogUtil.d("getAesDncrypData", "decrypt length=" + (decrypData == null ? 0 : decrypData.length()));
        return decrypData;
    }

    /**
     * Expects yyyy-MM-dd; unparsable input is swallowed by the catch and yields 0.
     */
    private static int getAgeByBirth(String birthStr){

        int age = 0;

        try {

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            Date birth = df.parse(birthStr);

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(new Date());

            Calendar birthCal = Calendar.getInstance();

            birthCal.setTime(birth);

            // A birth date later than now skips the calculation and leaves the age at 0.
            if (!birthCal.after(calendar))
            {
                int y1 = calendar.get(Calendar.YEAR);

                int y2 = birthCal.get(Calendar.YEAR);

                age = y1 - y2;

                // Trace: birth on day 50 and today on day 100 twenty years later gives 20, then 21
                // because today's day-of-year is greater.
                if (calendar.get(Calendar.DAY_OF_YEAR) > birthCal.get(Calendar.DAY_OF_YEAR)) {

                    age = age + 1;

                }

            }

        } catch (Exception e) {}

        return age;

    }

    @Deprecated
    @JavascriptInterface
    public void launchWeixinGZH(String gzhName) {
        // Places the name on the clipboard before WeChat's launcher activity is started.
        ClipboardManager cm = (ClipboardManager) SdkInitHelper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(gzhName);

        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required because the start comes from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        SdkInitHelper.getContext().startActivity(intent);
    }

    @JavascriptInterface
    public void setOnRewardAdListener() {
        LogUtil.d(TAG, "setOnRewardAdListener");
    }

    @JavascriptInterface
    public void openRewardVideoAd2(String idStr) {
        if (normalActivity == null) {
            return;
        }
    }

    @JavascriptInterface
    public void openRewardVideoAd1(String idStr) {
        if (normalActivity == null) {
            return;
        }
    }

    @JavascriptInterface
    public void openRewardVideoAd(String idStr, int type, String extra) {}

    /**
     * 把当前页面销毁
     */
    @JavascriptInterface
    public void closePage() {
        // The Activity may already be collected, so it is finished only while the weak reference
        // still holds it.
        if (normalActivity != null) {
            Activity activity = normalActivity.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @JavascriptInterface
    public void logout() {}

    @JavascriptInterface
    public void updateAccount() {}

    @JavascriptInterface
    public void backPage() {
        LogUtil.i("backPage");
        if (normalActivity == null) {
            LogUtil.i("backPage normalActivity null");
            return;
        }

        Activity activity = normalActivity.get();
        if (activity != null) {
            // WebView history may only be touched on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null) {
                        // Steps back through page history while there is any; at the first page it
                        // finishes the Activity through closePage.
                        if (mWebview.canGoBack()) {
                            mWebview.goBack();
                        } else {
                            closePage();
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public boolean canBack() {
        final WebView webView = mWebview;
        if (webView != null) {
            // On the main thread, canGoBack is called directly, because posting to this same
            // thread and then blocking on the result would never complete.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return webView.canGoBack();
            }
            FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return webView.canGoBack();
                }
            });
            // Runs canGoBack on the main thread while the bridge thread blocks in get() for the
            // answer.
            new Handler(Looper.getMainLooper()).post(task);
            try {
                return task.get();
            } catch (Exception e) {
                // An interrupted wait or a failing task reports false.
                return false;
            }
        }
        return false;
    }

    @JavascriptInterface
    public void goToPage(final String json) {
        LogUtil.i("goToPage json=" + json);
        // Null or empty input is ignored.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jo = new JSONObject(json);
            final String page = jo.optString("page");
            // need_login defaults to false when the key is absent.
            final boolean needLogin = jo.optBoolean("need_login");

            Activity activity = normalActivity.get();
            if (activity != null) {
                // The branch on page name runs on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("wallet_balance".equals(page)) {
                        } else if ("with_draw_page".equals(page)) {
                        } else if ("go_login".equals(page)) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpToMQ() {
        if (normalActivity == null) {
            return;
        }

        String userName = "";
        String userAvatar = "";
        String gender = "";
        try {
            // Any parse failure is swallowed, leaving name, avatar and gender as empty strings.
            JSONObject jsonObject = new JSONObject(UnityInteractHelper.mKefuInfo);
            userName = jsonObject.optString("nikeName");
            userAvatar = jsonObject.optString("avatarImg");
            gender = jsonObject.optString("gender");
        } catch (Exception e) {
        }
        // Opens customer service with an empty first argument, then reports the click event.
        MQUtils.startMQ("", userName, userAvatar, gender);
        ReportUtils.onEvent("b_click_customer_service", null);
    }

    @JavascriptInterface
    public void setShowBackDialog(String json) {
        try {
            // Malformed JSON throws before any field is assigned, so the previous flag, title and
            // message remain.
            JSONObject jsonObject = new JSONObject(json);
            isShowBackDialog = jsonObject.optBoolean("isShow", false);
            title = jsonObject.optString("title", "");
            msg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setBackVisible(boolean visible) {
        if (normalActivity == null) {
            return;
        }

    }

    @JavascriptInterface
    public void setInterceptorBack(boolean interceptorBack) {
        LogUtil.d(TAG, "setInterceptorBack listener=" + interceptorBack);
        this.isInterceptorBack = interceptorBack;
    }

    @JavascriptInterface
    public void setResumePauseListener(int listener) {
        LogUtil.d(TAG, "setResumePauseListener listener=" + listener);
        // Any non-zero value turns the flag on; 0 turns it off.
        this.hasResumePauseListener = listener != 0;
    }


    @JavascriptInterface
    public void registerUserInfoListener() {
        LogUtil.d(TAG, "registerUserInfoListener");
        this.needNotifyWebViewForUserInfoChange = true;
    }

    @JavascriptInterface
    public void unRegisterUserInfoListener() {
        LogUtil.d(TAG, "registerUserInfoListener");
        this.needNotifyWebViewForUserInfoChange = false;
    }

    @JavascriptInterface
    public void statistics(String json) {
        LogUtil.d(TAG, "statistics json=" + json);
        try {
            JSONObject jo = new JSONObject(json);
            // A missing event_name reaches ReportUtils as an empty string.
            String eventId = jo.optString("event_name");
            final boolean needTdUpload = jo.optBoolean("need_td_upload");
            // param is optional; when it is absent an empty map is reported.
            JSONObject extraJo = jo.optJSONObject("param");

            HashMap<String, String> parma = new HashMap<>();
            if (extraJo != null) {
                Iterator<String> keys = extraJo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Copies every key of param into the map as a string value; a failure here
                    // drops the whole event.
                    parma.put(key, extraJo.getString(key));
                }
            }
            ReportUtils.onEvent(eventId, parma);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String buildTryCatchJS(String jsStr) {
        LogUtil.d(TAG, "buildTryCatchInjectJS js=" + jsStr);
        // For example, "f()" becomes "javascript:try{f()}catch(e){console.warn(e)}", so a script
        // error is only logged to the console.
        return "javascript:try{" + jsStr + "}catch(e){console.warn(e)}";
    }
    /**
     * 通知js
     */
    private void webViewLoadJs(final String js) {
        LogUtil.d(TAG, "webviewLoadJs js=" + js);

        if (normalActivity == null) {
            return;
        }

        Activity activity = normalActivity.get();
        if (activity != null) {
            // Script must be run on the UI thread; nothing happens if the Activity or the WebView
            // is gone.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebview != null) {
                        final String tryJs = buildTryCatchJS(js);
                        LogUtil.d(TAG, "webviewLoadJs tryJs js=" + js);
                        // evaluateJavascript exists from API 19 and reports the result to the
                        // callback; older versions fall back to loadUrl.
                        if (Build.VERSION.SDK_INT >= 19) {
                            mWebview.evaluateJavascript(tryJs, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String responseJson) {
                                    LogUtil.d(TAG, "webviewLoadJs responseJson =" + responseJson);
                                }
                            });
                        } else {
                            mWebview.loadUrl(tryJs);
                        }
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void exitApp() {
        // Ends the whole process immediately with status 0, without running Activity lifecycle
        // callbacks.
        System.exit(0);
    }

    @JavascriptInterface
    public void showToast(String text, boolean lengthLong) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(normalActivity.get(), text,
                    lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // Any exception while building or showing the toast is swallowed, and no toast
            // appears.
            toast.show();
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void copyDataToClipboard(String copyData) {
        // Returns when no application context is available.
        if (SdkInitHelper.getContext() == null) {
            return;
        }

        try {
            LogUtil.d(TAG, "copyDataToClipboard:" + copyData);
            ClipboardManager clip = (ClipboardManager) SdkInitHelper.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with plain text labelled "text"; failures are ignored.
            clip.setPrimaryClip(ClipData.newPlainText("text", copyData));
        } catch (Exception e) {
        }
    }
}
