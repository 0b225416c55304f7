/*
 * Receives the result WeChat returns to this app and turns it into analytics events and, for a
 * successful login, a local broadcast carrying the authorization code. onCreate hands the
 * launching Intent to the SDK, and its handler callbacks report each outcome and then close the
 * activity. The shared static Constants.mWXFrom is read into the status event and cleared in
 * onDestroy.
 */
package com.syratec.heddk.wxapi;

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
        LogUtil.log("WXTest",">>>> WXEntryActivity = ");
        // Must run before setContentView, because Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);
        wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest","baseResp code = "+baseResp.errCode);
                LogUtil.log("WXTest","baseResp errStr = "+baseResp.errStr);
                LogUtil.log("WXTest","baseResp type = "+baseResp.getType());
                // Every value is stored as a String; ints are joined with "" so errCode 0 becomes
                // "0" and type 2 becomes "2".
                HashMap value = new HashMap();
                value.put("errCode", ""+baseResp.errCode);
                value.put("mWXFrom", Constants.mWXFrom);
                value.put("errStr", baseResp.errStr);
                value.put("type", ""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status",value);
                // A nonzero errCode only closes the page, so the status event above is the only
                // record of that failure.
                if (baseResp.errCode == 0) {//resp.errCode=0表明成功
                    // Type 2 responses are treated as shares: no code is broadcast, and a toast is
                    // shown after finishing.
                    if (baseResp.getType()==2){
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else{
                        // The cast relies on every successful response whose type is not 2 being a
                        // SendAuth response.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        LogUtil.log("WXTest",">>>> code received = "+(code != null));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Goes only to receivers in this process registered for the "wx_login"
                        // action, and the code extra may be null.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                }else {
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared origin marker so a later response is not reported with this launch's
        // value.
        Constants.mWXFrom = "";
    }
}
