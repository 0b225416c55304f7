/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): ColorKeyframeAnimation. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.if_;

public class if__2 extends do__2<Integer, Integer> {
  public if__2(int color) {
    super(color);
  }

  public int ˊ() {
    return ˈ();
  }
}
