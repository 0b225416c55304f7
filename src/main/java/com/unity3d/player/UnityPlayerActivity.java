package com.unity3d.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.BaseApplication;
import com.android.UnityInteractHelper;
import com.android.appconfig.AppConfigManager;
import com.android.utils.HandlePrivacyUtils;
import com.appbox.baseutils.SpUtils;

/**
 * The launcher: hosts the game engine's view.
 */
public class UnityPlayerActivity extends Activity {

    public static boolean isAdInit = false;

    protected UnityPlayer mUnityPlayer;

    /** Hands the WeChat login code that WXEntryActivity broadcasts to the game. */
    private final BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UnityInteractHelper.JavaCallCSharp("onGetWXCode", intent.getStringExtra("code"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginReceiver, new IntentFilter("wx_login"));
        HandlePrivacyUtils.handleUserAgreement(this, new HandlePrivacyUtils.OnPrivacyListener() {
            @Override
            public void onAgreeAndEnter() {
                SpUtils.putBoolean("is_first_enter", false);
                ((BaseApplication) getApplication()).onPrivacyAgreed();
            }

            @Override
            public void onRefuseAndExist() {
                finish();
            }

            @Override
            public void onAgreeAlready() {
            }

            @Override
            public void onClickPrivacy() {
                openPage("privacy.html");
            }

            @Override
            public void onClickUserRule() {
                openPage("user_agreement.html");
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginReceiver);
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    /** Opens one of the app's pages on its site in the browser. */
    private void openPage(String page) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://" + AppConfigManager.getInstance().getBaseUrl() + "/" + page)));
    }

    /**
     * The resident notification (com.android.utils.MusicNotification) opens this single-task
     * launcher with action=start_home: the running game is asked to go to its home screen. A cold
     * start from it opens the game at home anyway.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("start_home".equals(intent.getStringExtra("action"))) {
            UnityInteractHelper.JavaCallCSharp("onStartHome", "");
        }
    }
}
