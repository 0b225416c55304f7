/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): LottieValueCallback: a value that replaces an animated property's own. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.int_;

public class for__2<T> {
  private final T value;

  public for__2(T value) {
    this.value = value;
  }

  public T ʻ() {
    return value;
  }
}
