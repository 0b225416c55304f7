package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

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

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
