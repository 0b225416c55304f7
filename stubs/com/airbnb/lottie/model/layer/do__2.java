/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): BaseLayer: keeps the animations of its contents. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.model.layer;

import java.util.ArrayList;
import java.util.List;

public class do__2 {
  public final List<com.airbnb.lottie.do_.if_.do__2<?, ?>> animations = new ArrayList<>();

  public void ʻ(com.airbnb.lottie.do_.if_.do__2<?, ?> animation) {
    animations.add(animation);
  }

  public void ʼ(com.airbnb.lottie.do_.if_.do__2<?, ?> animation) {
    animations.remove(animation);
  }
}
