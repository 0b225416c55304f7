/*
 * Reads one gradient-stroke shape object from a streaming JSON reader and builds a GradientStroke
 * from it. A single loop walks the object's keys, matches each against NAMES and dispatches by
 * index. Keys it does not know are skipped together with their values, so any key order is
 * accepted. Animated fields go to AnimatableValueParser, while the integer codes, miter limit and
 * hidden flag are read directly. Fields missing from the JSON stay null, zero or false and are
 * passed on as they are.
 */
package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class GradientStrokeParser {

  /**
   * The position of each key here is its case label in parse. Moving or inserting a key renumbers
   * the switch, so both must change together.
   */
  private static JsonReader.Options NAMES = JsonReader.Options.of(
      "nm",
      "g",
      "o",
      "t",
      "s",
      "e",
      "w",
      "lc",
      "lj",
      "ml",
      "hd",
      "d"
  );

  private static final JsonReader.Options PROPERTY_KEYS = JsonReader.Options.of("p", "k");
  private static final JsonReader.Options NAME_VALUE_KEYS = JsonReader.Options.of("n", "v");

  static com.airbnb.lottie.model.content.GradientStroke parse(JsonReader reader, LottieComposition composition)
      throws IOException {
    String name = null;
    com.airbnb.lottie.model.animatable.AnimatableGradientColorValue color = null;
    com.airbnb.lottie.model.animatable.AnimatableIntegerValue opacity = null;
    GradientType gradientType = null;
    com.airbnb.lottie.model.animatable.AnimatablePointValue startPoint = null;
    com.airbnb.lottie.model.animatable.AnimatablePointValue endPoint = null;
    com.airbnb.lottie.model.animatable.AnimatableFloatValue widthAnimation = null;
    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;
    float miterLimit = 0f;
    com.airbnb.lottie.model.animatable.AnimatableFloatValue offset = null;

    boolean hidden = false;
    List<com.airbnb.lottie.model.animatable.AnimatableFloatValue> lineDashPattern = new ArrayList<>();

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // Stays -1 unless "p" comes before "k" in the same object. If "k" comes first,
          // parseGradientColor receives -1 instead of the count.
          int pointCount = -1;
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(PROPERTY_KEYS)) {
              case 0:
                pointCount = reader.nextInt();
                break;
              case 1:
                color = AnimatableValueParser.parseGradientColor(reader, composition, pointCount);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 2:
          opacity = AnimatableValueParser.parseInteger(reader, composition);
          break;
        case 3:
          // Only the value 1 selects LINEAR; 2 or any other integer selects RADIAL.
          gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          startPoint = AnimatableValueParser.parsePoint(reader, composition);
          break;
        case 5:
          endPoint = AnimatableValueParser.parsePoint(reader, composition);
          break;
        case 6:
          widthAnimation = AnimatableValueParser.parseFloat(reader, composition);
          break;
        case 7:
          // The JSON codes are 1-based: lc 1 maps to the first declared constant and lc 2 to the
          // second.
          capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
          break;
        case 8:
          // Uses the same 1-based mapping as the cap type above.
          joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
          break;
        case 9:
          miterLimit = (float) reader.nextDouble();
          break;
        case 10:
          hidden = reader.nextBoolean();
          break;
        case 11:
          // Each array element is an object holding a name "n" and an animated float "v". The name
          // decides whether the value is the dash offset or an entry in the dash pattern.
          reader.beginArray();
          while (reader.hasNext()) {
            String n = null;
            com.airbnb.lottie.model.animatable.AnimatableFloatValue val = null;
            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.selectName(NAME_VALUE_KEYS)) {
                case 0:
                  n = reader.nextString();
                  break;
                case 1:
                  val = AnimatableValueParser.parseFloat(reader, composition);
                  break;
                default:
                  reader.skipName();
                  reader.skipValue();
              }
            }
            reader.endObject();
            // A later "o" entry replaces an earlier offset. Entries named "d" or "g" are appended
            // in array order and flag the composition as having a dash pattern. Entries with any
            // other name are dropped.
            if (n.equals("o")) {
              offset = val;
            } else if (n.equals("d") || n.equals("g")) {
              composition.setHasDashPattern(true);
              lineDashPattern.add(val);
            }
          }
          reader.endArray();
          if (lineDashPattern.size() == 1) {
            // If there is only 1 value, duplicate it so the pattern has at least two elements.
            lineDashPattern.add(lineDashPattern.get(0));
          }
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    return new com.airbnb.lottie.model.content.GradientStroke(name, gradientType, color, opacity, startPoint, endPoint,
        widthAnimation, capType, joinType, miterLimit, lineDashPattern, offset, hidden);
  }
}
