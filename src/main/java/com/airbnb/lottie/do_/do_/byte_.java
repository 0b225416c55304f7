/*
 * Fills the combined paths of the path contents that come after it, using a color source, an
 * opacity percentage and an optional color filter. ʻ(List, List) collects those contents once. The
 * draw and bounds methods then rebuild the same combined Path, transformed by the parent matrix.
 * The draw method also scales opacity by the parent alpha. Property callbacks replace the color or
 * opacity values, or add, swap or remove the color filter on the layer.
 */
package com.airbnb.lottie.do_.do_;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class byte_
    implements goto_, new_, com.airbnb.lottie.do_.if_.do__2.do__3 {
  private final Path ʻ = new Path();
  /**
   * Reused for every draw; color, alpha and filter are set again on each call.
   */
  private final Paint ʼ = new com.airbnb.lottie.do_.do__2(Paint.ANTI_ALIAS_FLAG);
  private final com.airbnb.lottie.model.layer.do__2 ʽ;
  private final String ʾ;
  private final boolean ʿ;

  /**
   * Filled by ʻ(List, List) from the contents after this one, in their order.
   */
  private final List<this_> ˆ = new ArrayList<>();

  private final com.airbnb.lottie.do_.if_.do__2<Integer, Integer> ˈ;

  private final com.airbnb.lottie.do_.if_.do__2<Integer, Integer> ˉ;

  private com.airbnb.lottie.do_.if_.do__2<ColorFilter, ColorFilter> ˊ;

  private final com.airbnb.lottie.try_ ˋ;

  public byte_(
      com.airbnb.lottie.try_ lottieDrawable,
      com.airbnb.lottie.model.layer.do__2 layer,
      com.airbnb.lottie.model.content.char_ fill) {
    ʽ = layer;
    ʾ = fill.ʻ();
    ʿ = fill.ʿ();
    ˋ = lottieDrawable;

    // Without both a color and an opacity source, both stay null and no fill type is set.
    if (fill.ʼ() == null || fill.ʽ() == null) {
      ˈ = null;
      ˉ = null;
      return;
    }

    ʻ.setFillType(fill.ʾ());

    ˈ = fill.ʼ().ʻ();
    ˈ.ʻ(this);
    layer.ʻ(ˈ);

    ˉ = fill.ʽ().ʻ();
    ˉ.ʻ(this);
    layer.ʻ(ˉ);
  }

  @Override
  public void ʻ() {
    ˋ.invalidateSelf();
  }

  @Override
  public void ʻ(List<for__2> contentsBefore, List<for__2> contentsAfter) {
    // Only following contents that are this_ are kept; earlier contents are never filled.
    for (int i = 0; i < contentsAfter.size(); i++) {
      for__2 content = contentsAfter.get(i);
      if (content instanceof this_) {
        ˆ.add((this_) content);
      }
    }
  }

  @Override
  public String ʼ() {
    return ʾ;
  }


  @Override
  public void ʻ(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // When ʿ is set, nothing is drawn.
    if (ʿ) {
      return;
    }

    com.airbnb.lottie.for__2.ʻ("FillContent#draw");
    ʼ.setColor(((com.airbnb.lottie.do_.if_.if__2) ˈ).ˊ());
    // Opacity is a percentage scaled by the parent alpha. For parentAlpha 255 and opacity 50, this
    // gives 1 × 0.5 × 255 = 127.5, truncated to 127. The result is clamped to 0–255.
    int alpha = (int) ((parentAlpha / 255f * ˉ.ˈ() / 100f) * 255);
    ʼ.setAlpha(com.airbnb.lottie.for_.byte_.ʻ(alpha, 0, 255));
    if (ˊ != null) {
      ʼ.setColorFilter(ˊ.ˈ());
    }
    // The path is rebuilt on every draw, so it always reflects each child's current path and the
    // given matrix.
    ʻ.reset();
    for (int i = 0; i < ˆ.size(); i++) {
      ʻ.addPath(ˆ.get(i).ʿ(), parentMatrix);
    }
    canvas.drawPath(ʻ, ʼ);
    com.airbnb.lottie.for__2.ʼ("FillContent#draw");
  }

  @Override
  public void ʻ(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    ʻ.reset();
    for (int i = 0; i < ˆ.size(); i++) {
      ʻ.addPath(ˆ.get(i).ʿ(), parentMatrix);
    }
    // Built the same way as in draw, so the bounds cover what is filled before the padding is
    // added.
    ʻ.computeBounds(outBounds, false);
    // Add padding to account for rounding errors.
    outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
  }

  @Override
  public void ʻ(
      com.airbnb.lottie.model.int_ keyPath,
      int depth,
      List<com.airbnb.lottie.model.int_> accumulator,
      com.airbnb.lottie.model.int_ currentPartialKeyPath) {
    com.airbnb.lottie.for_.byte_.ʻ(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }


  @SuppressWarnings("CheckResult")
  @Override
  public <T> void ʻ(
      T property, com.airbnb.lottie.int_.for__2<T> callback) {
    if (property == com.airbnb.lottie.goto_.ʻ) {
      ˈ.ʻ((com.airbnb.lottie.int_.for__2<Integer>) callback);
    } else if (property == com.airbnb.lottie.goto_.ʾ) {
      ˉ.ʻ((com.airbnb.lottie.int_.for__2<Integer>) callback);
    } else if (property == com.airbnb.lottie.goto_.ʻʻ) {
      // Any previous filter is handed back to the layer through ʽ.ʼ before it is replaced.
      if (ˊ != null) {
        ʽ.ʼ(ˊ);
      }
      // A null callback removes the filter entirely, and the paint keeps whatever filter it last
      // had.
      if (callback == null) {
        ˊ = null;
      } else {
        ˊ =
            new com.airbnb.lottie.do_.if_.catch_(
                (com.airbnb.lottie.int_.for__2<ColorFilter>) callback);
        ˊ.ʻ(this);
        ʽ.ʻ(ˊ);
      }
    }
  }
}
