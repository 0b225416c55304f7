/*
 * Receives the result of a login or share request from the messaging SDK, reports it and closes
 * itself. onCreate shows a plain layout, logs a tracking event and passes the launching Intent to
 * IWXAPI.handleIntent. Its onResp callback records the error code, error text, type and the shared
 * Constants.mWXFrom value. A successful auth response is passed on as a local "wx_login" broadcast
 * carrying the code, a successful share shows a toast, and any other outcome just finishes the
 * activity. onDestroy clears mWXFrom, so the next request starts with an empty source tag.
 */
package com.norrilin.yqljy.wxapi;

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
        LogUtil.log("WXTest",">>>> WXEntryActivity = ");
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api;
        api = wxUtils.getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp resp) {

                LogUtil.log("WXTest","baseResp code = " + resp.errCode);
                LogUtil.log("WXTest","baseResp errStr = " + resp.errStr);
                LogUtil.log("WXTest","baseResp type = " + resp.getType());

                Map<String,String> params = new HashMap<>();
                params.put("errCode",resp.errCode+"");
                params.put("mWXFrom",Constants.mWXFrom);
                params.put("errStr",resp.errStr);
                params.put("type",resp.getType()+"");
                MultiProcessBoxTracker.onEvent("wx_login_status",params);
                if ( resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A successful response whose type is not send-message is cast to
                    // SendAuth.Resp and handled as a login result.
                    if ( resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        SendAuth.Resp authResp = (SendAuth.Resp)resp;
                        final String code = authResp.code;
                        LogUtil.log("WXTest",">>>> code received");
                        // Receivers registered with LocalBroadcastManager for the action
                        // "wx_login" in this process read the code from the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code",code);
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
        Constants.mWXFrom = "";
    }
}
