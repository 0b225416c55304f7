/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): KeyPathElementContent: a content addressed by key path that takes value callbacks. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.do_;

import java.util.List;

public interface goto_ extends for__2 {
  void ʻ(com.airbnb.lottie.model.int_ keyPath, int depth, List<com.airbnb.lottie.model.int_> accumulator,
      com.airbnb.lottie.model.int_ currentPartialKeyPath);

  <T> void ʻ(T property, com.airbnb.lottie.int_.for__2<T> callback);
}
