/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): LPaint (the served library's). Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_;

public class do__2 extends com.airbnb.lottie.animation.LPaint {
  public do__2(int flags) {
    super(flags);
  }
}
