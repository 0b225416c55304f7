/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): RectangleShape: name, hidden flag and the position, size and corner radius values. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.model.content;

import android.graphics.PointF;

public class try_ {
  /** An animatable value of a shape: ʻ() gives its animation. */
  public static final class Value<K, A> {
    private final com.airbnb.lottie.do_.if_.do__2<K, A> animation;

    public Value(com.airbnb.lottie.do_.if_.do__2<K, A> animation) {
      this.animation = animation;
    }

    public com.airbnb.lottie.do_.if_.do__2<K, A> ʻ() {
      return animation;
    }
  }

  private final String name;
  private final Value<PointF, PointF> position;
  private final Value<PointF, PointF> size;
  private final Value<Float, Float> radius;
  private final boolean hidden;

  public try_(String name, Value<PointF, PointF> position, Value<PointF, PointF> size, Value<Float, Float> radius,
      boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.radius = radius;
    this.hidden = hidden;
  }

  public String ʻ() {
    return name;
  }

  public Value<PointF, PointF> ʾ() {
    return position;
  }

  public Value<PointF, PointF> ʽ() {
    return size;
  }

  public Value<Float, Float> ʼ() {
    return radius;
  }

  public boolean ʿ() {
    return hidden;
  }
}
