package com.tumblr.backboard.imitator;

import androidx.annotation.IntDef;

import com.facebook.rebound.Spring;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Moves a spring after a source of values. The track strategy says how a value is measured (1: as it is,
 * 2: from where the motion started), the follow strategy how the spring follows it (1: it sits on each
 * value, 2: it springs toward it).
 */
public abstract class Imitator {

    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrackStrategy {}

    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowStrategy {}

    protected Spring mSpring;
    /** The spring's value when nothing moves it. */
    protected double mRestValue;
    protected @TrackStrategy int mTrackStrategy;
    protected @FollowStrategy int mFollowStrategy;

    protected Imitator(final Spring spring, final double restValue, final @TrackStrategy int trackStrategy,
                       final @FollowStrategy int followStrategy) {
        mSpring = spring;
        mRestValue = restValue;
        mTrackStrategy = trackStrategy;
        mFollowStrategy = followStrategy;
    }

    /** Turns a source value into the spring's value. */
    protected abstract double mapToSpring(float value);
}
