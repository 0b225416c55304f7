/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): FloatKeyframeAnimation. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.if_;

public class for__2 extends do__2<Float, Float> {
  public for__2(float value) {
    super(value);
  }

  public float ˊ() {
    return ˈ();
  }
}
