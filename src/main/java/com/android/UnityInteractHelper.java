package com.android;

import com.unity3d.player.UnityPlayer;

/**
 * The bridge between Java and the game's C# scripts. The game sets the user fields; Java answers the
 * game through JavaCallCSharp, which reaches the scripts on the bridge's game object.
 */
public class UnityInteractHelper {

    /** The game object whose scripts receive the calls from Java. */
    public static final String UNITY_GAME_OBJECT = "AndroidBridge";

    public static boolean isInit = false;
    public static String mUserId = "";
    /** The user's info as JSON, set by the game; handed to pages through the JS bridge. */
    public static String mUserInfo = "";
    /** The customer-service profile as JSON (nikeName, avatarImg, gender), set by the game. */
    public static String mKefuInfo = "";

    public static void JavaCallCSharp(String method, String arg) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, arg == null ? "" : arg);
    }
}
