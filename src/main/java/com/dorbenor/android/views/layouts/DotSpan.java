/*
 * Draws a filled circle centred horizontally under a line of text.
 */
package com.dorbenor.android.views.layouts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Draws a dot under the specified text
 */
public class DotSpan implements LineBackgroundSpan {
    public final float radius;
    public final int color;
    /**
     * Raises the dot this many canvas units above the line's bottom edge.
     */
    public final int marginBottom = 4;

    public DotSpan() {
        this.radius = 3;
        this.color = Color.TRANSPARENT;
    }

    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(
            Canvas c, Paint p,
            int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum
    ) {
        int oldColor = p.getColor();

        // Color.TRANSPARENT is 0, so the default constructor draws with the paint's current
        // colour.
        if (color != 0) {
            p.setColor(color);
        }

        // Example: left 0, right 100, bottom 40 and radius 3 put the centre at (50, 39).
        c.drawCircle((left + right) / 2f, bottom + radius - marginBottom, radius, p);
        // Restores the shared paint's colour so the text itself keeps its colour.
        p.setColor(oldColor);
    }
}
