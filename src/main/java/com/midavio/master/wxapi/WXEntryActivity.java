/*
 * Serves as the WeChat open SDK callback screen: onCreate passes getIntent() to the SDK's
 * handleIntent, which invokes onReq for incoming requests or onResp for results. onResp records
 * the error code, error string, type and Constants.mWXFrom as a tracking event. A successful share
 * then shows a toast, a successful login sends its code through a local "wx_login" broadcast, and
 * a failure only closes the screen. Every onResp branch calls finish, and onDestroy clears the
 * static mWXFrom.
 */
package com.midavio.master.wxapi;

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
    LogUtil.log("WXTest", ">>>> WXEntryActivity = " );
    // Placed before setContentView, since window features cannot be requested after the content
    // view exists.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.wx_entry_activity);
    MultiProcessBoxTracker.onEvent("wx_login_page", null);
    new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
      @Override
      public void onReq(BaseReq req) {
        MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
      }

      @Override
      public void onResp(BaseResp baseResp) {
        LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
        LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
        LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());

        HashMap<String, String> map = new HashMap<>();
        // The "" concatenation stringifies the numbers; errStr is stored as-is, even when it is
        // null.
        map.put("errCode",""+baseResp.errCode);
        map.put("mWXFrom",Constants.mWXFrom);
        map.put("errStr",baseResp.errStr);
        map.put("type", ""+baseResp.getType());
        MultiProcessBoxTracker.onEvent("wx_login_status", map);

        if (baseResp.errCode ==0){
          // type 2 is a share response, anything else is treated as a login response
          if (baseResp.getType()==2){
            WXEntryActivity.this.finish();
            Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
          }else {
            // This cast relies on every successful non-share result being a SendAuth.Resp.
            String code = ((SendAuth.Resp) baseResp).code;
            LogUtil.log("WXTest", ">>>> code received");
            Intent intent = new Intent("wx_login");
            intent.putExtra("code",code);
            // Delivery is in-process only, to receivers registered with LocalBroadcastManager for
            // "wx_login".
            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
            WXEntryActivity.this.finish();
          }
        }else {
          // A nonzero errCode closes the screen without a broadcast, so waiting login listeners
          // receive nothing.
          WXEntryActivity.this.finish();
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Empties the shared tag when the screen is destroyed, so the next event sees an empty mWXFrom
    // unless it is reassigned first.
    Constants.mWXFrom = "";
  }
}
