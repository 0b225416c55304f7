/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): LottieProperty, the property keys that value callbacks are routed by (the served library's own keys). Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie;

import android.graphics.ColorFilter;
import android.graphics.PointF;

public final class goto_ {
  public static final PointF ˉ = LottieProperty.RECTANGLE_SIZE;
  public static final PointF ˋ = LottieProperty.POSITION;
  public static final Float ˊ = LottieProperty.CORNER_RADIUS;
  public static final Integer ʻ = LottieProperty.COLOR;
  public static final Integer ʾ = LottieProperty.OPACITY;
  public static final ColorFilter ʻʻ = LottieProperty.COLOR_FILTER;

  private goto_() {
  }
}
