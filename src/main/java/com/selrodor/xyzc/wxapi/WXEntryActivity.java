/*
 * Receives WeChat SDK callbacks by passing the launching intent to IWXAPI.handleIntent. Each
 * response is logged and reported together with Constants.mWXFrom. A successful share finishes the
 * activity and shows a toast. A successful login sends the auth code in a local "wx_login"
 * broadcast and then finishes. Any other error code just finishes the activity. onDestroy clears
 * mWXFrom.
 */
package com.selrodor.xyzc.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.R;

import java.util.HashMap;

public class WXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("WXTest", ">>>> WXEntryActivity = ");
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        IWXAPI api = new WxUtils(this).getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            // Requests are only reported; the activity does not finish here.
            @Override
            public void onReq(BaseReq baseReq) {
                //请求切换微信消息
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.d("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.d("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> typeMap = new HashMap<String, String>();
                typeMap.put("errCode", "" + baseResp.errCode);
                // Read here before onDestroy resets it, so the event still carries the caller's
                // value.
                typeMap.put("mWXFrom", Constants.mWXFrom);
                typeMap.put("errStr", baseResp.errStr);
                typeMap.put("type", "" + baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", typeMap);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // Type 2 is handled as a share; every other successful type is treated as a
                    // login response.
                    if (baseResp.getType() == 2) {//分享成功
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {//登录授权成功
                        SendAuth.Resp r = (SendAuth.Resp) baseResp;
                        String code = r.code;
                        LogUtil.d("WXTest", ">>>> code = " + code);
                        // 收到微信的授权信息，且用户同意后，发送广播
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // A local broadcast reaches only receivers registered in this process for
                        // the "wx_login" action.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);

                        WXEntryActivity.this.finish();
                    }
                } else {//授权没有成功，退出授权页面
                    WXEntryActivity.this.finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the next WeChat flow starts without the previous caller's value.
        Constants.mWXFrom = "";
    }

}
