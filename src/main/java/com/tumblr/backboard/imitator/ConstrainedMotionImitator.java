/*
 * Stores a minimum and maximum value alongside an ordinary MotionImitator; the constructor passes
 * everything else to the parent, so tracking and following behave exactly as in MotionImitator.
 */
package com.tumblr.backboard.imitator;

import androidx.annotation.NonNull;

import com.tumblr.backboard.MotionProperty;

public class ConstrainedMotionImitator extends MotionImitator {

    public double mMinValue;
    public double mMaxValue;

    public ConstrainedMotionImitator(@NonNull final MotionProperty property, final @TrackStrategy int trackingStrategy, final @FollowStrategy int followStrategy,
                                     double minValue, double maxValue) {
        super(property, trackingStrategy, followStrategy);
        mMinValue = minValue;
        mMaxValue = maxValue;
    }
}
