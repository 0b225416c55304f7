/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): CompoundTrimPathContent: applies its trims to a path (through the served library's trim). Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.do_;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class if__2 {
  private final List<final_> trims = new ArrayList<>();

  public void ʻ(final_ trim) {
    trims.add(trim);
  }

  public void ʻ(Path path) {
    for (int i = trims.size() - 1; i >= 0; i--) {
      final_ trim = trims.get(i);
      Utils.applyTrimPathIfNeeded(path, trim.start / 100f, trim.end / 100f, trim.offset / 360f);
    }
  }
}
