/*
 * Handles the result WeChat returns after a login or share started elsewhere in the app. onCreate
 * passes the launching intent to the SDK, which calls back onReq or onResp. onResp logs an
 * analytics event, sends a successful login code by local broadcast, and closes the screen. The
 * static Constants.mWXFrom is reported with each response and cleared in onDestroy.
 */
package com.galvezo.gjhdwh.wxapi;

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wx_entry_activity);
		MultiProcessBoxTracker.onEvent("wx_login_page", null);

		// A new WxUtils is built on each launch, and its API routes the incoming intent to the
		// handler below.
		WxUtils wxUtils = new WxUtils(this);

		wxUtils.getApi().handleIntent(getIntent(), new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq baseReq) {
				MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
			}

			@Override
			public void onResp(BaseResp baseResp) {
				LogUtil.log("WXTest", "baseResp code = " + baseResp.errCode);
				LogUtil.log("WXTest", "baseResp errStr = " + baseResp.errStr);
				LogUtil.log("WXTest", "baseResp type = " + baseResp.getType());
				HashMap<String, String> mapEvent = new HashMap<>();
				mapEvent.put("errCode", "" + baseResp.errCode);
				// This is read before onDestroy clears it, so the event reports the value that was
				// set before this screen opened.
				mapEvent.put("mWXFrom", Constants.mWXFrom);
				mapEvent.put("errStr", baseResp.errStr);
				mapEvent.put("type", "" + baseResp.getType());
				MultiProcessBoxTracker.onEvent("wx_login_status", mapEvent);
				// For any nonzero errCode, the event is logged and the screen closes without a
				// broadcast, so a wx_login receiver gets no reply.
				if (baseResp.errCode == 0) {
					// type 2 is the response to a share request, otherwise it is a login response
					if (baseResp.getType()== 2) {
						WXEntryActivity.this.finish();
						Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					} else {
						String code = ((SendAuth.Resp) baseResp).code;
						LogUtil.log("WXTest", ">>>> code received");
						// Only receivers registered through LocalBroadcastManager in this process
						// get the code, under the "code" extra.
						Intent intent = new Intent("wx_login");
						intent.putExtra("code", code);
						LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
						WXEntryActivity.this.finish();
					}
				} else  {
					WXEntryActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the shared value keeps a later response from reporting a stale origin, and
		// this runs whether or not a response arrived.
		Constants.mWXFrom = "";
	}
}
