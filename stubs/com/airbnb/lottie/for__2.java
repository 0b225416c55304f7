/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): L, the trace sections around drawing (handed on to the served L). Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie;

public final class for__2 {
  private for__2() {
  }

  public static void ʻ(String section) {
    L.beginSection(section);
  }

  public static float ʼ(String section) {
    return L.endSection(section);
  }
}
