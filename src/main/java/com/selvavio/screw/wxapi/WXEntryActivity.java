/*
 * Activity that the WeChat SDK starts to deliver a login or share result. It logs a page event,
 * then passes its intent to handleIntent, which calls back into onReq or onResp. onResp reports
 * the status together with Constants.mWXFrom. On success, a share shows a toast, and any other
 * response is treated as a login and its code is broadcast locally under the action "wx_login".
 * Every response path finishes the Activity, and onDestroy clears mWXFrom.
 */
package com.selvavio.screw.wxapi;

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

		LogUtil.d("WXTest", ">>>> WXEntryActivity = ");
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wx_entry_activity);
		MultiProcessBoxTracker.onEvent("wx_login_page", null);
		new WxUtils(WXEntryActivity.this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq baseReq) {
				MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
			}

			@Override
			public void onResp(BaseResp baseResp) {
				LogUtil.d("WXTest", "baseResp code = " + baseResp.errCode);
				LogUtil.d("WXTest", "baseResp errStr = " + baseResp.errStr);
				LogUtil.d("WXTest", "baseResp type = " + baseResp.getType());

				HashMap<String, String> map = new HashMap<>();
				map.put("errCode", baseResp.errCode + "");
				map.put("mWXFrom", Constants.mWXFrom);
				map.put("errStr", baseResp.errStr);
				map.put("type", baseResp.getType() + "");
				MultiProcessBoxTracker.onEvent("wx_login_status", map);

				// errCode 0 means success; cancellations and errors take the else branch.
				if (baseResp.errCode == 0) {
					if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
						finish();
						Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					} else {
						// Any successful response that is not a share is cast to an auth response.
						String code = ((SendAuth.Resp) baseResp).code;
						LogUtil.d("WXTest", ">>>> code = " + code);
						Intent intent = new Intent();
						intent.setAction("wx_login");
						intent.putExtra("code", code);
						// Only receivers registered with LocalBroadcastManager in this process get
						// the code.
						LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
						finish();
					}
				} else {
					// Failure or cancel finishes without broadcasting, so no login code is
					// delivered.
					finish();
				}

			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored origin so the next WeChat flow does not report a stale mWXFrom.
		Constants.mWXFrom = "";
	}
}
