/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): TrimPathContent: start, end and offset of a trim, its type, and the listeners told of a change. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.do_.do_;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class final_ implements for__2 {
  private final List<com.airbnb.lottie.do_.if_.do__2.do__3> listeners = new ArrayList<>();
  private final ShapeTrimPath.Type type;
  final float start;
  final float end;
  final float offset;

  /** start and end in percent, offset in degrees. */
  public final_(ShapeTrimPath.Type type, float start, float end, float offset) {
    this.type = type;
    this.start = start;
    this.end = end;
    this.offset = offset;
  }

  public ShapeTrimPath.Type ʽ() {
    return type;
  }

  public void ʻ(com.airbnb.lottie.do_.if_.do__2.do__3 listener) {
    listeners.add(listener);
  }

  @Override
  public String ʼ() {
    return "trim";
  }

  @Override
  public void ʻ(List<for__2> contentsBefore, List<for__2> contentsAfter) {
  }
}
