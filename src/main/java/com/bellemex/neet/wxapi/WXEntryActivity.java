/*
 * Receives a result that the WeChat SDK delivers to this activity, records it as tracking events,
 * and then closes. onCreate shows a bare layout and hands the launching intent to the SDK, which
 * calls back onReq or onResp. onResp sends a status event and, on success, either shows a
 * share-success toast or broadcasts the login code locally under the action "wx_login".
 * Constants.mWXFrom is shared static state: each status event reads it, and onDestroy clears it.
 */
package com.bellemex.neet.wxapi;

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
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String,String>  map  = new HashMap<>();
                // Numbers are joined to "" so the map holds only strings, and an errCode of zero
                // is sent as "0".
                map.put("errCode",""+baseResp.errCode);
                map.put("mWXFrom",Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",map);
                if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                    // A successful share only shows a toast, while any other successful type is
                    // read as an auth result.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                           String code = ((SendAuth.Resp) baseResp).code;
                            LogUtil.log("WXTest", ">>>> code = " + code);
                            Intent intent = new Intent("wx_login");
                            intent.putExtra("code", code);
                            // The code reaches only in-process receivers registered for
                            // "wx_login".
                            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                            finish();
                    }
                }else {
                    // Failed or cancelled responses close the screen with no broadcast, so login
                    // listeners get no code.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing it here means later events carry an empty origin unless it is set again.
        Constants.mWXFrom = "";
    }
}
