/*
 * Takes the result WeChat returns to the app and turns it into tracking events and, after a
 * successful login, a local broadcast that carries the authorization code. onCreate passes the
 * launching intent to the SDK, which calls onReq or onResp. Every onResp path finishes the
 * activity. Constants.mWXFrom is shared static state that goes into the status event and is
 * cleared in onDestroy.
 */
package com.talvezo.sdggh.wxapi;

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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //这里不处理任何逻辑 只将微信返回的请求进行处理
        LogUtil.log("WXTest", ">>>> WXEntryActivity = ");
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        // 统计用户进入数
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        // handleIntent reads the intent WeChat launched this activity with and hands it to onReq
        // for requests or onResp for results.
        new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // 统计微信唤醒次数
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr); // 微信错误消息
                LogUtil.log("WXTest", "baseResp type = " + baseResp.getType()); // 分享的类型：2
                // 统计用户点击微信授权后的返回状态
                HashMap map = new HashMap<>();
                map.put("errCode",""+baseResp.errCode);
                map.put("mWXFrom",Constants.mWXFrom);
                map.put("errStr",baseResp.errStr);
                map.put("type",""+baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", map);
                // Any nonzero errCode falls through to the final finish, and nothing is broadcast.
                if(baseResp.errCode == 0){ // 发送成功
                    // A type 2 result ends here with a toast and no broadcast.
                    if (baseResp.getType() == 2){ // 分享功能
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any other successful result is read as a SendAuth.Resp, and its code field
                    // is what gets broadcast.
                    String code = ((SendAuth.Resp) baseResp).code;
                    LogUtil.log("WXTest", ">>>> code received");
                    // Only receivers in this process registered for the "wx_login" action get the
                    // code.
                    Intent intent = new Intent("wx_login");
                    intent.putExtra("code",code);
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                    WXEntryActivity.this.finish();
                    return;
                }
                // 失败或取消
                WXEntryActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the tag keeps a later WeChat result from being reported under an earlier flow's
        // tag.
        Constants.mWXFrom = "";
    }
}
