/*
 * Maps a float linearly from one range onto another: the constructor stores both minimums and the
 * ratio of the target span to the source span, and map shifts the value, scales it, then shifts it
 * again.
 */
package com.bartoszlipinski.flippablestackview.utilities;

/**
 * Simple class for mapping values from one range to the other.
 */
public class ValueInterpolator {

    public float mRangeMapFromMin;
    public float mRangeMapToMin;
    public float mScaleFactor;

    public ValueInterpolator(float rangeMapFromMin, float rangeMapFromMax,
                             float rangeMapToMin, float rangeMapToMax){

        mRangeMapFromMin = rangeMapFromMin;
        mRangeMapToMin = rangeMapToMin;
        // Equal source bounds make this a float division by zero, giving infinity or NaN rather
        // than an exception. For example, mapping 0..10 onto 100..200 gives 10, so map(5) returns
        // 150.
        mScaleFactor = (rangeMapToMax - rangeMapToMin)/(rangeMapFromMax - rangeMapFromMin);
    }

    public float map(float value) {
        value -= mRangeMapFromMin;
        value *= mScaleFactor;
        value += mRangeMapToMin;

        return value;
    }
}
