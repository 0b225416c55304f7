/*
 * Receives the Intent that WeChat sends back into the app and turns it into app events. onCreate
 * shows a bare layout and hands its Intent to the WeChat SDK. The handler reports every response
 * to MultiProcessBoxTracker before acting on it: a successful share closes with a toast, a
 * successful login sends the returned code as a local broadcast, and any other outcome just
 * closes. onDestroy clears Constants.mWXFrom, the shared value that onResp copies into its report.
 */
package com.dalnonia.zcbtl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.utils.Constants;
import com.android.utils.WxUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.R;

import java.util.HashMap;

/**
 * 微信登录
 */

public class WXEntryActivity extends Activity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.appbox.baseutils.LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        com.android.utils.MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();

        // The SDK parses the Intent and calls onReq or onResp on this handler; onReq only records
        // an event and leaves the activity open.
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                com.android.utils.MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                com.appbox.baseutils.LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                com.appbox.baseutils.LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                com.appbox.baseutils.LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                // Every map value is a String: errCode and type become text by concatenation with
                // "", so an errCode of 0 is stored as "0".
                HashMap map = new HashMap();
                map.put("errCode",""+baseResp.errCode);
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",baseResp.getType() + "");
                com.android.utils.MultiProcessBoxTracker.onEvent("wx_login_status",map);
                switch (baseResp.errCode) {


                    case BaseResp.ErrCode.ERR_OK:
                        // A successful share finishes at once and shows the toast with this
                        // activity as its context.
                        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                            finish();
                            Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other successful response is treated as a SendAuth.Resp, and its
                            // code travels as the "code" extra of a "wx_login" broadcast that only
                            // LocalBroadcastManager receivers in this process get.
                            String code = ((SendAuth.Resp) baseResp).code;
                            com.appbox.baseutils.LogUtil.log("WXTest", ">>>> code received");
                            Intent intent = new Intent("wx_login");
                            intent.putExtra("code", code);
                            LocalBroadcastManager.getInstance(WXEntryActivity.this)
                                    .sendBroadcast(intent);
                            finish();
                        }
                        break;
                    // A non-zero error code closes the activity with no broadcast, so a login
                    // listener hears nothing on failure.
                    default:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared value here keeps it from being copied into the report of a later
        // response.
        Constants.mWXFrom = "";
    }
}
