/*
 * Builds a closed rounded-rectangle Path from three value sources: centre position, size and
 * corner radius. The result is cached in ʻ until ʻ() clears the flag ˋ and invalidates the
 * drawable. The constructor hands each source to the layer and this object to each source. ʻ(List,
 * List) collects simultaneous trim paths from the earlier contents, and ʿ() hands each finished
 * path to them. Property callbacks are routed to the matching source.
 */
package com.airbnb.lottie.do_.do_;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class break_ implements goto_, this_, com.airbnb.lottie.do_.if_.do__2.do__3 {

  private final String ʽ;
  private final com.airbnb.lottie.do_.if_.do__2<?, PointF> ˆ;
  private final com.airbnb.lottie.do_.if_.do__2<?, PointF> ˈ;
  private final com.airbnb.lottie.do_.if_.do__2<?, Float> ˉ;
  private final boolean ʾ;
  /**
   * Reused for every rebuild; ʼ is a scratch oval for the corner arcs.
   */
  private final Path ʻ = new Path();
  private final RectF ʼ = new RectF();
  private final com.airbnb.lottie.try_ ʿ;
  /**
   * Holds the simultaneous trim paths collected in ʻ(List, List).
   */
  private if__2 ˊ = new if__2();

  /**
   * True while ʻ holds the current shape; ʽ() clears it.
   */
  private boolean ˋ;

  public break_(
      com.airbnb.lottie.try_ lottieDrawable,
      com.airbnb.lottie.model.layer.do__2 layer,
      com.airbnb.lottie.model.content.try_ roundedRectangle) {
    ʽ = roundedRectangle.ʻ();
    ʾ = roundedRectangle.ʿ();
    ʿ = lottieDrawable;
    // ˆ is read as the centre position, ˈ as the size and ˉ as the corner radius in ʿ().
    ˆ = roundedRectangle.ʾ().ʻ();
    ˈ = roundedRectangle.ʽ().ʻ();
    ˉ = roundedRectangle.ʼ().ʻ();

    layer.ʻ(ˆ);
    layer.ʻ(ˈ);
    layer.ʻ(ˉ);

    ˆ.ʻ(this);
    ˈ.ʻ(this);
    ˉ.ʻ(this);
  }

  @Override
  public String ʼ() {
    return ʽ;
  }

  @Override
  public void ʻ() {
    ʽ();
  }

  private void ʽ() {
    ˋ = false;
    ʿ.invalidateSelf();
  }

  @Override
  public void ʻ(List<for__2> contentsBefore, List<for__2> contentsAfter) {
    // Only earlier contents of type final_ whose type is SIMULTANEOUSLY are kept, and this object
    // is handed to each of them.
    for (int i = 0; i < contentsBefore.size(); i++) {
      for__2 content = contentsBefore.get(i);
      if (content instanceof final_) {
        final_ trimPath = (final_) content;
        if (trimPath.ʽ() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
          ˊ.ʻ(trimPath);
          trimPath.ʻ(this);
        }
      }
    }
  }

  @Override
  public Path ʿ() {
    if (ˋ) {
      return ʻ;
    }
    ʻ.reset();
    // When ʾ is set, the cached path stays empty.
    if (ʾ) {
      ˋ = true;
      return ʻ;
    }

    PointF size = ˈ.ˈ();
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;
    float radius = ˉ == null ? 0f : ((com.airbnb.lottie.do_.if_.for__2) ˉ).ˊ();
    // The radius is clamped to the shorter half-side. For size 40×20 and radius 15, halfWidth is
    // 20 and halfHeight is 10, so the radius becomes 10.
    if (radius > Math.min(halfWidth, halfHeight)) {
      radius = Math.min(halfWidth, halfHeight);
    }

    PointF position = ˆ.ˈ();
    // Starts at the top of the right edge and goes clockwise on screen. With centre (50,50), size
    // 40×20 and radius 10, it starts at (70,50).
    ʻ.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
    ʻ.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
    if (radius > 0) {
      ʼ.set(
          position.x + halfWidth - 2 * radius,
          position.y + halfHeight - 2 * radius,
          position.x + halfWidth,
          position.y + halfHeight);

      // Each arc sweeps 90° inside a 2r-square at its corner: 0° for bottom-right, 90° for
      // bottom-left, 180° for top-left and 270° for top-right. The forceMoveTo value false keeps
      // them joined to the edges.
      ʻ.arcTo(ʼ, 0, 90, false);
    }

    ʻ.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
    if (radius > 0) {
      ʼ.set(
          position.x - halfWidth,
          position.y + halfHeight - 2 * radius,
          position.x - halfWidth + 2 * radius,
          position.y + halfHeight);
      ʻ.arcTo(ʼ, 90, 90, false);
    }

    ʻ.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
    if (radius > 0) {
      ʼ.set(
          position.x - halfWidth,
          position.y - halfHeight,
          position.x - halfWidth + 2 * radius,
          position.y - halfHeight + 2 * radius);

      ʻ.arcTo(ʼ, 180, 90, false);
    }

    ʻ.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
    if (radius > 0) {
      ʼ.set(
          position.x + halfWidth - 2 * radius,
          position.y - halfHeight,
          position.x + halfWidth,
          position.y - halfHeight + 2 * radius);
      ʻ.arcTo(ʼ, 270, 90, false);
    }
    ʻ.close();

    // The finished path goes through the collected trim paths before it is cached.
    ˊ.ʻ(ʻ);
    ˋ = true;
    return ʻ;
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
  public <T> void ʻ(T property, com.airbnb.lottie.int_.for__2<T> callback) {
    // Properties that match none of the three constants are ignored.
    if (property == com.airbnb.lottie.goto_.ˉ) {
      ˈ.ʻ((com.airbnb.lottie.int_.for__2<PointF>) callback);
    } else if (property == com.airbnb.lottie.goto_.ˋ) {
      ˆ.ʻ((com.airbnb.lottie.int_.for__2<PointF>) callback);
    } else if (property == com.airbnb.lottie.goto_.ˊ) {
      ˉ.ʻ((com.airbnb.lottie.int_.for__2<Float>) callback);
    }
  }
}
