/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): Content: a named part of a shape layer. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.do_;

import java.util.List;

public interface for__2 {
  String ʼ();

  void ʻ(List<for__2> contentsBefore, List<for__2> contentsAfter);
}
