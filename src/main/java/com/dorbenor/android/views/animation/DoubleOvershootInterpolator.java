/*
 * Animation interpolator that feeds the output of one default OvershootInterpolator into a second
 * one, so the overshoot shaping is applied twice.
 */
package com.dorbenor.android.views.animation;

import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class DoubleOvershootInterpolator implements Interpolator {

    public OvershootInterpolator overshoot1;
    public OvershootInterpolator overshoot2;

    public DoubleOvershootInterpolator() {
        this.overshoot1 = new OvershootInterpolator();
        this.overshoot2 = new OvershootInterpolator();
    }

    @Override
    public float getInterpolation(float v) {
        // overshoot1 runs first and overshoot2 receives its result, which may exceed 1 near the
        // end.
        return overshoot2.getInterpolation(overshoot1.getInterpolation(v));
    }
}
