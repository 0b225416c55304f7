package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.UnityInteractHelper;

/**
 * The launcher: hosts the game engine's view.
 */
public class UnityPlayerActivity extends Activity {

    public static boolean isAdInit = false;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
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

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
