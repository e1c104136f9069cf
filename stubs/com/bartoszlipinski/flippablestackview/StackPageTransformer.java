// Stand-in for FlippableStackView's StackPageTransformer (com.bartoszlipinski.flippablestackview),
// which no registry serves: pages before the current one stay in place as a stack behind it, each
// smaller and fainter by the given factors and shifted towards the given edge; later pages slide in
// over it.
package com.bartoszlipinski.flippablestackview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bartoszlipinski.flippablestackview.exception.WrongValueException;

public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Gravity { TOP, CENTER, BOTTOM }

    protected final int mNumberOfStacked;
    protected final float mScaleFactor;
    protected final float mTranslationFactor;
    protected final float mAlphaFactor;
    protected final Gravity mGravity;

    public StackPageTransformer(int numberOfStacked, float scaleFactor, float translationFactor,
                                float alphaFactor, Gravity gravity) {
        if (numberOfStacked < 0) throw new WrongValueException("numberOfStacked must not be negative");
        if (scaleFactor <= 0f || scaleFactor > 1f) throw new WrongValueException("scaleFactor must be in (0, 1]");
        mNumberOfStacked = numberOfStacked;
        mScaleFactor = scaleFactor;
        mTranslationFactor = translationFactor;
        mAlphaFactor = alphaFactor;
        mGravity = gravity;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position > 0f) {
            // The next pages move normally and cover the current one.
            page.setTranslationX(0f);
            page.setTranslationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
            return;
        }
        float depth = -position;
        if (depth > mNumberOfStacked + 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = (float) Math.pow(mScaleFactor, depth);
        page.setTranslationX(page.getWidth() * position * -1f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        float shift = (1f - scale) * page.getHeight() / 2f * (1f + mTranslationFactor);
        switch (mGravity) {
            case TOP:
                page.setTranslationY(-shift);
                break;
            case BOTTOM:
                page.setTranslationY(shift);
                break;
            default:
                page.setTranslationY(0f);
        }
        page.setAlpha(Math.max(0f, 1f - depth / Math.max(mAlphaFactor, 1f)));
    }
}
