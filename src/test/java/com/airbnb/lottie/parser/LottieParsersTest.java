/*
 * Checks two Lottie JSON parsers against small inline documents, each read through a moshi
 * JsonReader over an Okio buffer that reader() builds from UTF-8 bytes. PointFParser multiplies
 * both coordinates by the scale it is given. GradientStrokeParser is handed a reader already
 * inside the stroke's object, builds a GradientStroke from its keys, and marks the composition
 * when a dash pattern is present.
 */
package com.airbnb.lottie.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class LottieParsersTest {

    private static JsonReader reader(String json) {
        return JsonReader.of(Okio.buffer(Okio.source(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)))));
    }

    @Test
    public void aPointIsScaled() throws IOException {
        // With a scale of 2, the array [1.5, 2] gives x = 3 and y = 4.
        PointF point = PointFParser.INSTANCE.parse(reader("[1.5, 2]"), 2f);
        assertEquals(3f, point.x, 0f);
        assertEquals(4f, point.y, 0f);
    }

    @Test
    public void aGradientStrokeIsReadKeyByKey() throws IOException {
        LottieComposition composition = new LottieComposition();
        JsonReader reader = reader("{\"nm\":\"edge\",\"g\":{\"p\":2,\"k\":{\"a\":0,\"k\":[0,1,0,0,1,0,0,1]}},"
                + "\"t\":2,\"s\":{\"a\":0,\"k\":[0,0]},\"e\":{\"a\":0,\"k\":[100,0]},\"w\":{\"a\":0,\"k\":4},"
                + "\"lc\":2,\"lj\":3,\"ml\":4.5,\"hd\":true,\"x\":1,\"d\":[{\"n\":\"d\",\"v\":{\"a\":0,\"k\":10}}]}");
        // The parser is called only after the object is opened, so it starts reading at the first
        // key.
        reader.beginObject();
        GradientStroke stroke = GradientStrokeParser.parse(reader, composition);

        assertEquals("edge", stroke.getName());
        // "t":2 gives RADIAL.
        assertEquals(GradientType.RADIAL, stroke.getGradientType());
        // The codes start at one: "lc":2 maps to enum index 1 and "lj":3 to index 2.
        assertEquals(ShapeStroke.LineCapType.values()[1], stroke.getCapType());
        assertEquals(ShapeStroke.LineJoinType.values()[2], stroke.getJoinType());
        assertEquals(4.5f, stroke.getMiterLimit(), 0f);
        assertTrue(stroke.isHidden());
        // One dash value is doubled so the pattern has two, and the composition is marked dashed.
        assertEquals(2, stroke.getLineDashPattern().size());
        assertTrue(composition.hasDashPattern());
        // The only "d" entry is named "d", and with no offset entry the dash offset stays null.
        assertNull(stroke.getDashOffset());
        // This project's parser leaves a missing opacity out.
        assertNull(stroke.getOpacity());
        // The width is read from "w" with the value 4.
        assertFalse(stroke.getWidth() == null);
    }
}
