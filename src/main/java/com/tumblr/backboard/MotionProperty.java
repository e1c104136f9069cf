package com.tumblr.backboard;

import android.view.MotionEvent;

/**
 * The axis of a touch that an imitator follows. Values are screen positions, so a view that moves with its
 * spring does not change the values it is moved by.
 */
public enum MotionProperty {
    X,
    Y;

    public float getValue(final MotionEvent event) {
        return this == X ? event.getRawX() : event.getRawY();
    }

    /** The value of the batched sample at pos, on the same screen scale as {@link #getValue}. */
    public float getHistoricalValue(final MotionEvent event, final int pos) {
        return this == X ? event.getHistoricalX(pos) + event.getRawX() - event.getX()
                : event.getHistoricalY(pos) + event.getRawY() - event.getY();
    }
}
