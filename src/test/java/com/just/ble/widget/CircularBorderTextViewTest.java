/*
 * Checks that CircularBorderTextView draws a full-circle stroke in its text colour. The view is
 * measured and laid out at 100x60 with padding 2 and drawn onto a 100x100 bitmap, and the last arc
 * recorded by the shadow canvas is inspected. The expected oval spans 2 to 98 on both axes: a
 * square taken from the larger side, 100 minus 2 of padding at each end, not from the 60 height.
 */
package com.just.ble.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CircularBorderTextViewTest {

    @Test
    public void drawsCircleBorderInTextColourSizedByLargerSide() {
        CircularBorderTextView view = new CircularBorderTextView(RuntimeEnvironment.getApplication());
        view.setPadding(2, 2, 2, 2);
        view.setTextColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        // Index count - 1 picks the last arc drawn, so any earlier arcs are ignored.
        ShadowCanvas.ArcPaintHistoryEvent arc = shadowOf(canvas).getDrawnArc(shadowOf(canvas).getArcPaintHistoryCount() - 1);
        assertEquals(new RectF(2, 2, 98, 98), arc.oval);
        assertEquals(360f, arc.sweepAngle, 0f);
        assertEquals(Paint.Style.STROKE, arc.paint.getStyle());
        assertEquals(Color.RED, arc.paint.getColor());
    }
}
