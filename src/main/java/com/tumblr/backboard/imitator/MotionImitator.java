/*
 * Maps touch events onto a spring through a single MotionProperty. imitate(View, event) reads the
 * property's current value and its change since the oldest batched sample, then hands them to
 * EventImitator.imitate, which routes by action: a down calls constrain and then mime, a move
 * calls mime, and any other action calls release so the spring heads back to mRestValue.
 * mapToSpring returns its input unchanged, so spring values equal property values.
 */
package com.tumblr.backboard.imitator;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.rebound.Spring;
import com.tumblr.backboard.MotionProperty;

public class MotionImitator extends EventImitator {

    public @NonNull MotionProperty mProperty;
    public float mDownPosition;
    public float mOffset;

    public MotionImitator (@NonNull final MotionProperty property,
                           final @TrackStrategy int trackingStrategy, final @FollowStrategy int followStrategy) {
        // With a null spring, mime and release have no effect, but constrain still records the
        // down position.
        this(null, property, 0, trackingStrategy, followStrategy);
    }

    public MotionImitator (@NonNull final Spring spring, @NonNull final MotionProperty property, final double offset,
                           final @TrackStrategy int trackingStrategy, final @FollowStrategy int followStrategy) {
        super(spring, offset, trackingStrategy, followStrategy);
        mProperty = property;
    }

    @Override
    public void constrain(MotionEvent event) {
        super.constrain(event);
        // The down position includes mOffset, so tracking strategy 2 measures each move from the
        // point where the offset touch began.
        mDownPosition = mProperty.getValue(event) + mOffset;
    }

    @Override
    public void mime(float translation, float offset, float velocity, float time, MotionEvent event) {
        // track strategy 2 measures the translation relative to the down position
        if (mTrackStrategy == 2) {
            // Example: a down at 100 followed by a move to 130 passes a translation of 30, so the
            // spring follows the drag distance rather than the absolute position.
            super.mime(translation - mDownPosition, offset, velocity, time, event);
        } else {
            super.mime(translation, offset, velocity, time, event);
        }
    }

    @Override
    public void imitate(final View view, @NonNull final MotionEvent event) {
        final float value = mProperty.getValue(event);
        // The distance moved since the oldest batched sample; mime divides it by that sample's age.
        final float delta = event.getHistorySize() > 0 ? value - mProperty.getHistoricalValue(event, 0) : 0;
        imitate(value, mOffset, delta, event);
    }

    @Override
    public void release(MotionEvent event) {
        // Let go, the spring returns to its rest value.
        if (mSpring != null) {
            mSpring.setEndValue(mRestValue);
        }
    }

    @Override
    public double mapToSpring (float value){
        return value;
    }
}
