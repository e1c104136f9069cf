/*
 * A FrameLayout that sizes itself to a fixed width-to-height ratio read from XML, 4:3 by default.
 * onMeasure fits the largest box of that ratio inside the offered size and passes it to the
 * children as exact sizes.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorbenor.android.simpleimport.R;

/**
 * Custom layout container to hold media with fixed aspect ratio.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    /** Aspect ratio width. */
    public int mAspectRatioWidth;

    /** Aspect ratio height. */
    public int mAspectRatioHeight;
    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        Init(context, attrs);
    }

    /**
     * Initialize {@link FixedAspectRatioFrameLayout} with custom attributes
     * aspectRatioWidth and aspectRatioHeight.
     *
     * @param context context instance
     * @param attrs   set of xml attributes
     */
    public final void Init(final Context context, final AttributeSet attrs){

        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);

        // Style index 1 gives the width part and index 0 the height part, with defaults of 4 and
        // 3.
        mAspectRatioWidth = typedArray.getInt(1, 4);
        mAspectRatioHeight = typedArray.getInt(0, 3);

        typedArray.recycle();

    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        final int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        int resultedWidth = originalWidth;
        // The full offered width is tried first: width 400 at 4:3 gives height 400 * 3 / 4 = 300.
        int resultedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth; // 4:3

        // When that height does not fit, height becomes the limit instead: width 400 with only 200
        // of height gives width 200 * 4 / 3 = 266 in integer division, and height 200.
        if (resultedHeight > originalHeight){

            resultedWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight; // 4:3
            resultedHeight = originalHeight;
        }

        // Both sizes go down as EXACTLY, so children are measured against the fitted box, not the
        // offered one.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(resultedWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(resultedHeight, View.MeasureSpec.EXACTLY)
        );
    }
}
