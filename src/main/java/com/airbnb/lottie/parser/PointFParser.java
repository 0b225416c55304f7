/*
 * Exposes JsonUtils.jsonToPoint as a stateless ValueParser through one shared instance, since the
 * constructor is private.
 */
package com.airbnb.lottie.parser;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {

  public static final PointFParser INSTANCE = new PointFParser();

  private PointFParser() {
  }

  @Override
  public PointF parse(JsonReader reader, float scale) throws IOException {
    return JsonUtils.jsonToPoint(reader, scale);
  }
}
