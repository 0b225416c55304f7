/*
 * Stand-in for an obfuscated internal of the Lottie animation renderer (not in the served
 * com.airbnb.android:lottie): ShapeFill: name, hidden flag, colour and opacity values, fill type. Only the members that the project's Lottie fragments call.
 */
package com.airbnb.lottie.model.content;

import android.graphics.Path;

public class char_ {
  private final String name;
  private final boolean hidden;
  private final try_.Value<Integer, Integer> color;
  private final try_.Value<Integer, Integer> opacity;
  private final Path.FillType fillType;

  public char_(String name, boolean hidden, try_.Value<Integer, Integer> color, try_.Value<Integer, Integer> opacity,
      Path.FillType fillType) {
    this.name = name;
    this.hidden = hidden;
    this.color = color;
    this.opacity = opacity;
    this.fillType = fillType;
  }

  public String ʻ() {
    return name;
  }

  public boolean ʿ() {
    return hidden;
  }

  public try_.Value<Integer, Integer> ʼ() {
    return color;
  }

  public try_.Value<Integer, Integer> ʽ() {
    return opacity;
  }

  public Path.FillType ʾ() {
    return fillType;
  }
}
