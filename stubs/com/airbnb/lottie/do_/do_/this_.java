/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): PathContent: a content that gives a path. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.do_;

import android.graphics.Path;

public interface this_ extends for__2 {
  Path ʿ();
}
