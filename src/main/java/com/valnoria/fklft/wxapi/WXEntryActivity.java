/*
 * Activity that the WeChat SDK opens to deliver the outcome of a login or share request. onCreate
 * hands the launch intent to handleIntent, and the callback logs the response and reports it as a
 * tracking event. On a successful share it shows a toast. On any other success it sends the auth
 * code in a local broadcast. The activity finishes in every response case. onDestroy clears
 * Constants.mWXFrom, which tags the tracking event, so that value covers a single round trip.
 */
package com.valnoria.fklft.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.R;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        // This event is recorded on every launch, before the intent is handled.
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        IWXAPI iwxapi = new WxUtils(this).getApi();
        iwxapi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                // errCode and type are turned into strings with + "", while errStr goes in as it
                // is, possibly null.
                Map params = new HashMap();
                params.put("errCode", baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", params);
                // errCode 0 means success. Any other code, such as a cancel or a denial, just
                // closes the screen without a broadcast.
                if (baseResp.errCode == 0) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String code = ((SendAuth.Resp) baseResp).code;
                        // the auth code is a credential, so only its presence is logged
                        LogUtil.log("WXTest", ">>>> code = " + (code == null ? "null" : "***"));
                        // The broadcast stays inside this app, and receivers registered for the
                        // action "wx_login" read the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the origin here means a later response is not tagged with a stale value.
        Constants.mWXFrom = "";
    }
}
