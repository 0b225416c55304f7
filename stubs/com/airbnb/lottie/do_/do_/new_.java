/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): DrawingContent: a content that draws and has bounds. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.do_;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface new_ extends for__2 {
  void ʻ(Canvas canvas, Matrix parentMatrix, int parentAlpha);

  void ʻ(RectF outBounds, Matrix parentMatrix, boolean applyParents);
}
