/*
 * Stand-in for the splash-ad SDK's (com.unity3d.splash, not served here) ad screen: a plain Activity.
 */
package com.unity3d.splash.services.ads.adunit;

import android.app.Activity;

public class AdUnitActivity extends Activity {
}
