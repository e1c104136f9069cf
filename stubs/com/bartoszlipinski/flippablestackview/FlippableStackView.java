// Stand-in for FlippableStackView (com.bartoszlipinski.flippablestackview), which no registry
// serves: a ViewPager whose pages are laid out as a stack by a StackPageTransformer.
package com.bartoszlipinski.flippablestackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlippableStackView extends ViewPager {

    private StackPageTransformer transformer;
    private boolean reverseDrawingOrder;
    private boolean hardwareAccelerationForPaging = true;

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the stack's look; the pages that stay attached are the stacked ones and the next. */
    public void initStack(StackPageTransformer transformer, boolean reverseDrawingOrder, int offscreenPageLimit) {
        this.transformer = transformer;
        this.reverseDrawingOrder = reverseDrawingOrder;
        setOffscreenPageLimit(Math.max(offscreenPageLimit, transformer.mNumberOfStacked + 1));
        applyTransformer();
    }

    public void setUseHardwareAccelerationForPaging(boolean useHardwareAcceleration) {
        hardwareAccelerationForPaging = useHardwareAcceleration;
        applyTransformer();
    }

    private void applyTransformer() {
        if (transformer != null) {
            setPageTransformer(reverseDrawingOrder, transformer,
                    hardwareAccelerationForPaging ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE);
        }
    }
}
