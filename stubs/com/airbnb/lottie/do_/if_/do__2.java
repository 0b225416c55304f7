/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): BaseKeyframeAnimation: an animated value, which a value callback replaces; listeners are told when it changes. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.if_;

import java.util.ArrayList;
import java.util.List;

public class do__2<K, A> {
  public interface do__3 {
    void ʻ();
  }

  private final List<do__3> listeners = new ArrayList<>();
  private final A value;
  private com.airbnb.lottie.int_.for__2<A> callback;

  public do__2(A value) {
    this.value = value;
  }

  public void ʻ(do__3 listener) {
    listeners.add(listener);
  }

  public A ˈ() {
    return callback != null ? callback.ʻ() : value;
  }

  public void ʻ(com.airbnb.lottie.int_.for__2<A> valueCallback) {
    callback = valueCallback;
    for (do__3 listener : listeners) {
      listener.ʻ();
    }
  }
}
