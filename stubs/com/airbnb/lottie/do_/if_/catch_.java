/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): ValueCallbackKeyframeAnimation: an animation whose value is only its callback's. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.if_;

public class catch_<K, A> extends do__2<K, A> {
  public catch_(com.airbnb.lottie.int_.for__2<A> valueCallback) {
    super(null);
    ʻ(valueCallback);
  }
}
