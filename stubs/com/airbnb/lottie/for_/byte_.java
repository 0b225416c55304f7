/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): MiscUtils: key path resolution and clamping. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.for_;

import com.airbnb.lottie.model.int_;

import java.util.List;

public final class byte_ {
  private byte_() {
  }

  /** Adds the content's key path to the accumulator when the searched key path matches its name at this depth. */
  public static void ʻ(int_ keyPath, int depth, List<int_> accumulator, int_ currentPartialKeyPath,
      com.airbnb.lottie.do_.do_.goto_ content) {
    if (keyPath.ʻ(content.ʼ(), depth)) {
      accumulator.add(currentPartialKeyPath.ʼ(content.ʼ()));
    }
  }

  public static int ʻ(int number, int low, int high) {
    return Math.max(low, Math.min(high, number));
  }
}
