package com.tumblr.backboard.imitator;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.rebound.Spring;

public abstract class EventImitator extends Imitator {

    public EventImitator (@NonNull final Spring spring, final double offset, final @TrackStrategy int trackingStrategy, final @FollowStrategy int followStrategy) {
        super(spring, offset, trackingStrategy, followStrategy);
    }

    /**
     * Stops the spring's motion when the follow strategy is 1.
     */
    public void constrain(MotionEvent event) {
        // The spring can be null, because MotionImitator's short constructor passes null; then
        // only the subclass bookkeeping runs.
        if (mSpring != null && mFollowStrategy == 1) {
            mSpring.setVelocity(0.0);
        }
    }

    /**
     * Update the spring to reflect the requested event and movement.
     *
     * @param translation the translation to current position of the view
     * @param offset an additional offset to apply to the final spring value
     * @param velocity the current velocity to apply to the spring.
     * @param time the elapsed time the velocity is divided by
     */
    public void mime (float translation, float offset, float velocity, float time, MotionEvent event) {
        if (mSpring == null) {
            return;
        }

        // The target always follows the pointer; only follow strategy 1 also moves the current
        // value and velocity.
        mSpring.setEndValue(mapToSpring(translation + offset));

        if (mFollowStrategy == 1) {
            // Jumping to the end value makes the spring sit on the pointer instead of animating
            // toward it.
            mSpring.setCurrentValue(mSpring.getEndValue());
            // When there is no history, time is 0; the guard avoids dividing by zero and leaves
            // velocity unchanged.
            if (time > 0) {
                mSpring.setVelocity(velocity / time);
            }
        }
    }

    /**
     * Choose whether or not to constrain or mime the MotionEvent based on the event's action.
     */
    public void imitate (float translation, float offset, float velocity, @Nullable MotionEvent event) {
        if (event == null) {
            return;
        }
        // The raw action is used, so up, cancel and pointer actions all go to release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                constrain(event);
                // fall through: a down event is mimed as well
            case MotionEvent.ACTION_MOVE:
                if (event.getHistorySize() > 0) {
                    // Time is the gap from the oldest batched sample in milliseconds. For example,
                    // 120 - 104 = 16 ms, so velocity 800 becomes 50 per ms.
                    mime(translation, offset, velocity, event.getEventTime() - event.getHistoricalEventTime(0), event);
                } else {
                    mime(translation, offset, velocity, 0, event);
                }
                break;
            default:
                release(event);
        }
    }

    public abstract void imitate(View view, @NonNull MotionEvent event);
    public abstract void release(MotionEvent event);

}
