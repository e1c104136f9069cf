/*
 * Draws two squares side by side under a line of text. With no constructor of its own, it takes
 * DotSpan's default radius of 3 and the paint's colour.
 */
package com.dorbenor.android.views.layouts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws two small squares under the specified text
 */
public class DoubleDotSpan extends DotSpan{
    @Override
    public void drawBackground(
            Canvas c, Paint p,
            int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum
    ) {

        int oldColor = p.getColor();

        if (color != 0) {
            p.setColor(color);
        }

        // marginRight is the horizontal middle of the line.
        float marginRight = ((left + right) / 2f);
        float y = bottom + radius - marginBottom;

        // Each square is 2×radius wide, centred 1.5×radius either side of the middle; at radius 3
        // and middle 50 they span 42.5–48.5 and 51.5–57.5.
        c.drawRect(marginRight - radius - (radius * 1.5f), y - radius, marginRight + radius - (radius * 1.5f), y + radius, p);
        c.drawRect(marginRight - radius + (radius * 1.5f), y - radius, marginRight + radius + (radius * 1.5f), y + radius, p);
        p.setColor(oldColor);
    }
}
