/*
 * Receives WeChat Open SDK callbacks. onCreate shows a title-less layout, records a page event,
 * and passes the launching Intent to the API from WxUtils, which dispatches to the anonymous
 * handler. A request only records an event. A response is logged and tracked with its error code,
 * error string, type and Constants.mWXFrom, then either finishes and shows a share toast,
 * broadcasts the login code in-process under the action "wx_login", or simply finishes. onDestroy
 * resets the static Constants.mWXFrom to an empty string.
 */
package com.garvotor.synthetic.wxapi;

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
        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        // requestWindowFeature has to come before setContentView; Android throws an
        // AndroidRuntimeException if a window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> params = new HashMap<>();
                params.put("errCode", baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", baseResp.getType() + "");

                MultiProcessBoxTracker.onEvent("wx_login_status",params);

                // Type 2 is treated as a share result; any other successful type is taken as an
                // auth response and cast to SendAuth.Resp.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == 2) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
                        String code = newResp.code;
                        LogUtil.log("WXTest", ">>>> code received");
                        // Only receivers registered with LocalBroadcastManager in this process for
                        // "wx_login" get the auth code, read from the "code" extra.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    // Any non-OK result just closes the screen; the tracked event above still
                    // records its errCode.
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whatever response arrived, so the static value shared through
        // Constants starts empty afterwards.
        Constants.mWXFrom = "";

    }


}
