/*
 * Lets a view be dragged in any direction and dismissed by a fling, with the view tilting as it
 * moves. A press starts tracking only when the callbacks allow the token to be dismissed. Once the
 * drag passes the slop distance, the parent is stopped from intercepting and the view is sent a
 * cancel for its own touch handling. Release dismisses only on a fling along the dominant axis in
 * the drag's direction: the view slides on and fades, then its height collapses before onDismiss
 * is called; otherwise it springs back with a double overshoot.
 */
package com.dorbenor.android.views.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    // Touch thresholds and animation timing
    public int mSlop;
    /**
     * Fling limits are compared with the tracker's velocities, which are computed in pixels per
     * second.
     */
    public int mMinFlingVelocity;
    public int mMaxFlingVelocity;
    /**
     * Duration in ms of both the exit slide and the height collapse that follows it.
     */
    public long mAnimationTime;

    // Fixed properties
    public View mView;
    public DismissCallbacks mCallbacks;
    /**
     * Width and height are cached lazily on touch; values below 2 mean the view had no size yet,
     * so they are read again.
     */
    public int mViewWidth;
    public int mViewHeight;

    // Transient properties
    public float mDownX;
    public float mDownY;
    /**
     * Current drag offset, added to each incoming event's location; it is reset to 0 after release
     * or cancel.
     */
    public float mTranslationX;
    public float mTranslationY;
    /**
     * Set once a drag passes the slop on either axis; release animates the view only when this is
     * true.
     */
    public boolean mSwiping;
    /**
     * Non-null only between a press the callbacks allowed and its release or cancel; every other
     * event of an untracked press is left unhandled.
     */
    public VelocityTracker mVelocityTracker;
    /**
     * Opaque value passed unchanged to both callbacks.
     */
    public Object mToken;

    /**
     * The callback interface used by {@link com.dorbenor.android.views.layouts.SwipeDismissTouchListener} to inform its client
     * about a successful dismissal of one of its client's views.
     */
    public interface DismissCallbacks {
        /**
         * Called to determine whether the given token can be dismissed.
         */
        boolean canDismiss(Object token);

        /**
         * Called when the user has indicated they would like to dismiss one of their opaque content.
         */
        void onDismiss(View view, Object token);
    }

    @Override
    public boolean onTouch( View view, MotionEvent motionEvent )
    {
        // The view is translated while dragged, so the event is shifted by that translation to
        // keep its location in the view's untranslated frame.
        motionEvent.offsetLocation(mTranslationX, mTranslationY);

        if (mViewWidth < 2)
        {
            mViewWidth = (int) mView.getWidth();
        }

        if (mViewHeight < 2)
        {
            mViewHeight = (int) mView.getHeight();
        }

        switch (motionEvent.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            mDownX = motionEvent.getRawX();
            mDownY = motionEvent.getRawY();
            if( mCallbacks.canDismiss( mToken ) )
            {
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(motionEvent);
            }
            // Returning true on a press keeps the move and release events coming to this listener,
            // even when the press is not tracked.
            return true;
        case MotionEvent.ACTION_CANCEL:
            if( null == mVelocityTracker )
            {
                break;
            }

            // Cancel springs the view back to rest with a centred pivot over 1000 ms, whether or
            // not a drag had started.
            ValueAnimator savedAnimator = ObjectAnimator.ofPropertyValuesHolder( mView,
                PropertyValuesHolder.ofFloat("translationX", 0),
                PropertyValuesHolder.ofFloat("translationY", 0),
                PropertyValuesHolder.ofFloat("rotation", 0),
                PropertyValuesHolder.ofFloat("pivotX", mView.getWidth() / 2f),
                PropertyValuesHolder.ofFloat("pivotY", mView.getHeight() / 2f)).setDuration(1000);

            savedAnimator.setInterpolator(new DoubleOvershootInterpolator());
            savedAnimator.start();

            mVelocityTracker.recycle();
            mVelocityTracker = null;
            mTranslationX = 0;
            mTranslationY = 0;
            mDownX = 0;
            mDownY = 0;
            mSwiping = false;
            break;
        case MotionEvent.ACTION_UP:
            if( mVelocityTracker == null )
            {
                break;
            }

            float deltaX = motionEvent.getRawX() - mDownX;
            float deltaY = motionEvent.getRawY() - mDownY;
            mVelocityTracker.addMovement(motionEvent);
            // Velocity units are pixels per second.
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocityX = mVelocityTracker.getXVelocity();
            float velocityY = mVelocityTracker.getYVelocity();
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
            boolean dismiss = false;

            // A fling counts only on its dominant axis and only within the min and max speeds;
            // drag distance alone never dismisses. With min 100, max 8000, deltaX -150, velocityX
            // -2000 and velocityY 300, X dominates and both X values are negative, so the view is
            // dismissed; a velocityX of +2000 after dragging left would not be.
            if (    mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity && absVelocityY < absVelocityX
                    || mMinFlingVelocity <= absVelocityY && absVelocityY <= mMaxFlingVelocity && absVelocityX < absVelocityY ) {

                // dismiss only if flinging along the dominant axis in the same direction as dragging
                dismiss = absVelocityY < absVelocityX
                        ? (velocityX < 0) == (deltaX < 0)
                        : (velocityY < 0) == (deltaY < 0);
            }
            // The exit moves the view a further deltaX and deltaY, doubling its offset, while
            // fading it out; the height collapse starts only when this ends.
            if( dismiss && mSwiping )
            {
                // dismiss
                    mView.animate()
                        .translationXBy(deltaX)
                        .translationYBy(deltaY)
                        .alpha(0)
                        .setDuration(mAnimationTime)
                        .setListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                performDismiss();
                            }
                        });
            }
            else if (mSwiping)
            {
                // A drag that does not qualify springs back in 500 ms, half the cancel duration.
                savedAnimator = ObjectAnimator.ofPropertyValuesHolder(mView,
                        PropertyValuesHolder.ofFloat("translationX", 0),
                        PropertyValuesHolder.ofFloat("translationY", 0),
                        PropertyValuesHolder.ofFloat("rotation", 0),
                        PropertyValuesHolder.ofFloat("pivotX", mView.getWidth() / 2f),
                        PropertyValuesHolder.ofFloat("pivotY", mView.getHeight() / 2f)).setDuration(500);
                savedAnimator.setInterpolator(new DoubleOvershootInterpolator());
                savedAnimator.start();
            }

            // The tracker is recycled and all transient values are cleared, so the next press
            // starts fresh.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            mTranslationX = 0;
            mTranslationY = 0;
            mDownX = 0;
            mDownY = 0;
            mSwiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if( mVelocityTracker == null )
            {
                break;
            }

            mVelocityTracker.addMovement(motionEvent);
            float dXMove = motionEvent.getRawX() - mDownX;
            float dYMove = motionEvent.getRawY() - mDownY;

            // The check runs on every tracked move, so each move still beyond the slop again
            // blocks parent interception and sends the view another cancel.
            if (Math.abs(dXMove) > mSlop || Math.abs(dYMove) > mSlop)
            {
                mSwiping = true;
                mView.getParent().requestDisallowInterceptTouchEvent(true);

                // Cancel the view's own touch handling
                MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                // The cancel keeps the original event's pointer index in its action bits, so the
                // view stops treating the gesture as a press or click.
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                        (motionEvent.getActionIndex()
                                << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                mView.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }

            if( mSwiping )
            {
                mTranslationX = dXMove;
                mTranslationY = dYMove;
                mView.setTranslationX(dXMove);
                mView.setTranslationY(dYMove);

                // Tilt is 40 degrees per half width of horizontal offset, so a 400 px wide view
                // dragged 100 px right rotates 20 degrees.
                mView.setRotation(((mView.getTranslationX() * 40) / (mView.getWidth() / 2f)));
                return true;
            }
            break;
        }
        return false;
    }

	/**
	 * Feeds the output of one overshoot curve into another, giving a stronger bounce past the end
	 * before it settles at 1.
	 */
	public class DoubleOvershootInterpolator implements Interpolator
	{
        public OvershootInterpolator overshoot1 = new OvershootInterpolator();
        public OvershootInterpolator overshoot2 = new OvershootInterpolator();

        @Override
        public float getInterpolation(float v) {
            float val1 = overshoot1.getInterpolation(v);
            float val2 = overshoot2.getInterpolation(val1);
            return val2;
        }
    };

    public void performDismiss() {

        // Animate the dismissed view down to a height of 1 and fire the dismiss callback when
        // the animation has completed. This triggers layout on each animation frame.

        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        final int originalHeight = mView.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);

        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // onDismiss runs while the view is still collapsed and transparent; the resets
                // after it restore alpha, translation, rotation and the original height so the
                // same view can be shown again.
                mCallbacks.onDismiss(mView, mToken);
                // Reset view presentation
                mView.setAlpha(1f);
                mView.setTranslationX(0);
                mView.setTranslationY(0);
                mView.setRotation(0);
                lp.height = originalHeight;
                mView.setLayoutParams(lp);
            }
        });

        // Each frame writes the animated height into the same LayoutParams and reapplies them,
        // which lays the view out again.
        animator.addUpdateListener(valueAnimator ->
        {
            lp.height = (Integer) valueAnimator.getAnimatedValue();
            mView.setLayoutParams(lp);
        });

        animator.start();
    }
}
