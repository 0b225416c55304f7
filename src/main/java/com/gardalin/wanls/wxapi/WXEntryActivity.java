/*
 * Receives the result intent that the WeChat OpenSDK sends back after a login or share, reports it
 * to the multi-process tracker and then closes. onCreate shows a title-less layout, logs a page
 * event, and passes its launch intent to the API built by WxUtils, whose handler sends requests to
 * onReq and results to onResp. A successful share ends with a short toast, and a successful login
 * hands its auth code on as a local "wx_login" broadcast. Every failed result simply finishes the
 * activity. The shared Constants.mWXFrom value is added to the status event and cleared on
 * destroy.
 */
package com.gardalin.wanls.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.utils.Constants;
import com.android.utils.MultiProcessBoxTracker;
import com.android.utils.WxUtils;
import com.appbox.baseutils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.R;

import java.util.HashMap;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);

        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                // Every value is stored as a string, so an errCode of 0 is reported as "0".
                HashMap hashMap = new HashMap();
                hashMap.put("errCode", baseResp.errCode + "");
                hashMap.put("mWXFrom", Constants.mWXFrom);
                hashMap.put("errStr", baseResp.errStr);
                hashMap.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", hashMap);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // Share results return here, before the cast below, so only non-share results
                    // reach the login branch.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any other successful response is treated as a login, and its auth code is
                    // read from SendAuth.Resp.
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtil.log("WXTest", ">>>> code received");
                    // Hand the login code to whoever listens for "wx_login"
                    Intent intent = new Intent("wx_login");
                    intent.putExtra("code", code);
                    // The broadcast reaches only receivers registered in this process through
                    // LocalBroadcastManager.
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                    WXEntryActivity.this.finish();
                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the origin value that onResp reports, so it does not carry over to the next
        // result.
        Constants.mWXFrom = "";
    }

}
