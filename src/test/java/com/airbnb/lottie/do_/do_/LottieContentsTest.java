/*
 * Tests two Lottie content classes, break_ and byte_, built directly from model objects with fixed
 * values instead of parsed JSON. drawable() returns a try_ drawable whose callback counts
 * invalidations, so a test can see when a content asks for a redraw. rectangle() builds a break_
 * over a try_ model named "box" with centre (50,20), size (100,40) and the given radius. The tests
 * check that rectangle's path bounds and caching, and a byte_ fill over it for its bounds, colour
 * and alpha.
 */
package com.airbnb.lottie.do_.do_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.model.content.char_;
import com.airbnb.lottie.model.content.try_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LottieContentsTest {

    /**
     * Counts invalidateDrawable calls on the drawable built by drawable(), which is shared by the
     * content under test.
     */
    private int invalidations;

    private com.airbnb.lottie.try_ drawable() {
        com.airbnb.lottie.try_ drawable = new com.airbnb.lottie.try_();
        drawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidations++;
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        return drawable;
    }

    private static break_ rectangle(com.airbnb.lottie.try_ drawable, float radius) {
        return new break_(drawable, new com.airbnb.lottie.model.layer.do__2(), new try_("box",
                new try_.Value<>(new com.airbnb.lottie.do_.if_.do__2<>(new PointF(50, 20))),
                new try_.Value<>(new com.airbnb.lottie.do_.if_.do__2<>(new PointF(100, 40))),
                new try_.Value<>(new com.airbnb.lottie.do_.if_.for__2(radius)), false));
    }

    @Test
    public void aRoundedRectangleIsCachedUntilAValueCallbackChangesIt() {
        com.airbnb.lottie.try_ drawable = drawable();
        break_ box = rectangle(drawable, 30);
        Path path = box.ʿ();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // A centre of (50,20) and a size of 100 by 40 span x 0 to 100 and y 0 to 20±20, which
        // gives (0,0,100,40).
        assertEquals(new RectF(0, 0, 100, 40), bounds);
        // A second call returns the same Path object, so the outline is cached rather than
        // rebuilt.
        assertSame(path, box.ʿ());

        // Setting a value callback of 0f under goto_.ˊ causes exactly one invalidation.
        box.ʻ(com.airbnb.lottie.goto_.ˊ, new com.airbnb.lottie.int_.for__2<>(0f));
        assertEquals(1, invalidations);
        // A square corner now: the corner point lies on the rebuilt outline's bounds and inside it.
        android.graphics.Region region = new android.graphics.Region();
        // The region is clipped to the rectangle's bounds, so (0,0) is inside only if that corner
        // of the rebuilt outline is not cut off.
        region.setPath(box.ʿ(), new android.graphics.Region(0, 0, 100, 40));
        assertTrue(region.contains(0, 0));
    }

    @Test
    public void aFillCoversThePathsAfterItWithItsColourAndOpacity() {
        com.airbnb.lottie.try_ drawable = drawable();
        break_ box = rectangle(drawable, 0);
        byte_ fill = new byte_(drawable, new com.airbnb.lottie.model.layer.do__2(), new char_("fill", false,
                new try_.Value<>(new com.airbnb.lottie.do_.if_.if__2(Color.RED)),
                new try_.Value<>(new com.airbnb.lottie.do_.if_.do__2<>(50)), Path.FillType.WINDING));
        // The fill gets an empty first list and the rectangle as its only entry in the second
        // list.
        fill.ʻ(Collections.emptyList(), Arrays.asList(box));

        RectF bounds = new RectF();
        // The reported bounds are the rectangle's (0,0,100,40) widened by 1 on each side, giving
        // (-1,-1,101,41).
        fill.ʻ(bounds, new Matrix(), false);
        assertEquals(new RectF(-1, -1, 101, 41), bounds);

        Paint[] drawn = new Paint[1];
        // The canvas copies the Paint on drawPath, so the colour and alpha are kept as they were
        // at the call.
        fill.ʻ(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn[0] = new Paint(paint);
            }
        }, new Matrix(), 255);
        // Only the RGB bits are compared, because alpha is checked on its own below.
        assertEquals(Color.RED & 0xFFFFFF, drawn[0].getColor() & 0xFFFFFF);
        // An opacity of 50 with a parent alpha of 255 gives 127, half of 255 rounded down.
        assertEquals(127, drawn[0].getAlpha());
    }
}
