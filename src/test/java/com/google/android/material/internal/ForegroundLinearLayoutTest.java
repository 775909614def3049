/*
 * Checks ForegroundLinearLayout through a minimal subclass. It covers where the foreground lands
 * after measure, layout and draw with foregroundInsidePadding false or true, how a gravity missing
 * one axis is completed, and that replacing the foreground moves the drawable callback to the new
 * drawable.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.allatro.com.allatro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLinearLayoutTest {

    /** ForegroundLinearLayout's users subclass it. */
    static class Layout extends ForegroundLinearLayout {
        Layout(Context context, AttributeSet attrs) {
            super(context, attrs, 0);
        }
    }

    /** A 100 px square with 20 px padding on the left and a 48 px foreground centred, drawn. */
    private static Layout drawn(String insidePadding) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.foreground, "@drawable/app_icon")
                .addAttribute(android.R.attr.foregroundGravity, "center")
                .addAttribute(android.R.attr.paddingLeft, "20px")
                .addAttribute(R.attr.foregroundInsidePadding, insidePadding)
                .build();
        Layout layout = new Layout(RuntimeEnvironment.getApplication(), attrs);
        int exactly100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        layout.measure(exactly100, exactly100);
        // The position 10,10 does not enter the bounds, which are relative to the view; layout and
        // the size change mark them stale, and the draw below computes them.
        layout.layout(10, 10, 110, 110);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        return layout;
    }

    @Test
    public void drawsTheForegroundByGravityInThePaddedAreaOrTheWholeView() {
        // The padded area runs from 20 to 100 across, so the left edge is 20 + (80 - 48) / 2 = 36;
        // vertically it runs from 0 to 100 with no top padding, giving 26.
        assertEquals(new Rect(36, 26, 84, 74), drawn("false").getForeground().getBounds());
        // The whole view runs from 0 to 100 both ways, so both edges are (100 - 48) / 2 = 26.
        assertEquals(new Rect(26, 26, 74, 74), drawn("true").getForeground().getBounds());
    }

    @Test
    public void completesGravityAndReplacesTheForeground() {
        Layout layout = drawn("true");
        layout.setForegroundGravity(Gravity.LEFT);
        assertEquals(Gravity.TOP | Gravity.LEFT, layout.getForegroundGravity());
        layout.setForegroundGravity(Gravity.BOTTOM);
        // BOTTOM has no horizontal part, so START is added.
        assertEquals(Gravity.START | Gravity.BOTTOM, layout.getForegroundGravity());

        Drawable old = layout.getForeground();
        Drawable next = new ColorDrawable(0xFF00FF00);
        layout.setForeground(next);
        assertNull(old.getCallback());
        assertSame(layout, next.getCallback());
    }
}
