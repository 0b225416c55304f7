/*
 * Stand-in for the splash-ad SDK's listener type (com.unity3d.splash, not served here); the app's
 * code only registers listeners of it.
 */
package com.unity3d.splash;

public interface SplashListener {
}
