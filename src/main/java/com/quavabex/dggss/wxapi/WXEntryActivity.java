/*
 * Receives the result that the WeChat SDK delivers in this activity's launch intent, logs and
 * tracks it, then closes. A WxUtils instance supplies the API object, and its handleIntent parses
 * the intent and calls onReq or onResp. onResp records the error code, type, message and the
 * shared Constants.mWXFrom value. It then shows a share toast, forwards a login code by local
 * broadcast, or simply finishes on a nonzero code. onDestroy clears mWXFrom.
 */
package com.quavabex.dggss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> data = new HashMap<>();
                data.put("errCode", baseResp.errCode + "");
                data.put("mWXFrom", Constants.mWXFrom);
                data.put("errStr", baseResp.errStr);
                data.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", data);
                // Only an errCode of 0 counts as success; any other code goes to the else branch,
                // which closes the page with no toast and no broadcast.
                if (baseResp.errCode == 0) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        //分享
                        finish();
                        // finish only schedules the close, so the toast created from this
                        // activity's context still appears.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        //登录
                        SendAuth.Resp paramResp = (SendAuth.Resp) baseResp;
                        // The auth code is not used here; it is only handed on to whoever listens
                        // for the broadcast.
                        String code = paramResp.code;
                        LogUtil.log("WXTest", ">>>> code received");
                        // Receivers registered with LocalBroadcastManager for the action wx_login
                        // get the code in the extra named code, and delivery stays inside this
                        // app's process.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared origin value when the page goes away keeps it from leaking into a
        // later wx_login_status event unless it is set again first.
        Constants.mWXFrom = "";
    }
}
