/*
 * Extends PhotoView's attacher with an animated zoom from a thumbnail into a full image view and
 * an animated unzoom back, darkening the parent layout's background in step with the scale.
 * Callers pass the bounds and thumbnail scale through update, which starts the zoom, or refresh,
 * which sets a scale without animation. Releasing a pinch below scale 1 either snaps back to 1 or,
 * past a threshold, unzooms, hiding the view and notifying the listener. The shared
 * animationIsRunning flag blocks touches and background updates during an animation, and
 * mCurrentAnimator lets a new animation cancel the running one.
 */
package views.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CustomPhotoViewAttacher extends PhotoViewAttacher {

    /**
     * Set while zoom or unzoom runs; onTouch swallows every touch and onScale leaves the
     * background alone meanwhile.
     */
    public boolean animationIsRunning = false;

    /**
     * Hold a reference to the current animator,
     * so that it can be canceled mid-way.
     */
    public Animator mCurrentAnimator;

    /**
     * Only the centers of these rects steer the animations; finalBounds' left and top also become
     * the view's resting position after unzoom.
     */
    public Rect startBounds = new Rect();
    public Rect finalBounds = new Rect();
    /**
     * Thumbnail scale: the minimum pinch scale, the scale unzoom ends at, and the basis of the
     * onTouch dismissal threshold.
     */
    public float thumbViewScale;

    /**
     * Duration of the zoom and unzoom animations, in milliseconds.
     */
    public int mShortAnimationDuration = 100;
    /**
     * Notified only when an unzoom animation finishes without being cancelled.
     */
    public ZoomEventListener mListener;
    /**
     * The thumbnail view the image is zoomed from; its alpha is restored
     * when the unzoom animation ends.
     */
    public View thumbView;
    /**
     * Gets a black background whose alpha follows the scale; once removeParentView nulls it, every
     * background update is skipped.
     */
    public RelativeLayout parentView;

    public interface ZoomEventListener {
        void onUnZoomed();
    }

    public CustomPhotoViewAttacher(ImageView imageView, RelativeLayout parentView, ZoomEventListener listener) {
        super(imageView);
        this.parentView = parentView;
        this.mListener = listener;
    }

    /**
     * Recomputes the base matrix before the new bounds are stored, lets the image shrink to the
     * thumbnail scale, starts it there and then runs zoom, which when asked animates the scale
     * back to 1 afterwards.
     */
    public void update(Rect finalBounds, Rect startBounds, float thumbViewScale, View thumbView, boolean zoom) {
        update();
        this.finalBounds = finalBounds;
        this.startBounds = startBounds;
        this.thumbViewScale = thumbViewScale;
        this.thumbView = thumbView;
        setMinimumScale(thumbViewScale);
        setScale(this.thumbViewScale);
        zoom(zoom);
    }

    /**
     * Like update but without animation: the image is set directly to the given scale around the
     * given focal point.
     */
    public void refresh(Rect finalBounds, Rect startBounds, float thumbViewScale, View thumbView, float scale, float focalX, float focalY) {
        update();
        this.finalBounds = finalBounds;
        this.startBounds = startBounds;
        this.thumbViewScale = thumbViewScale;
        this.thumbView = thumbView;
        setMinimumScale(thumbViewScale);
        setScale(scale, focalX, focalY, false);
    }

    public void removeParentView() {
        this.parentView = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Consuming touches here keeps PhotoView from panning or scaling the view while it moves;
        // zoom's end sends a cancel so the next gesture starts clean.
        if (animationIsRunning) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && isVisible()) {
            final float scale = getScale();
            if (scale < 1.0f) {
                // Dismiss once the pinch has gone more than halfway from 1 towards the thumbnail
                // scale: with thumbViewScale 0.4 the threshold is 0.7, so releasing at 0.6 unzooms
                // and at 0.8 snaps back to 1.
                if (scale < 1.0f - (1.0f - thumbViewScale) / 2) {
                    unzoom();
                    return true;
                } else {
                    setScale(1.0f, true);
                    return true;
                }
            }
        }
        return super.onTouch(v, ev);
    }

    /**
     * Touches swallowed during an animation can leave a gesture half seen; a cancel makes the
     * gesture detection start afresh with the next touch.
     */
    private void refreshGestureDetection() {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        super.onTouch(getImageView(), cancel);
        cancel.recycle();
    }

    public boolean isVisible() {
        return getImageView().getVisibility() == View.VISIBLE;
    }


    /**
     * Moves the image view from the center of startBounds to its current position
     * while fading in the parent's black background. If resetAfter is set, the scale
     * is animated back to 1 once the movement ends.
     */
    public final void zoom(final boolean resetAfter) {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        animationIsRunning = true;

        // Calculate the centers of the starting and ending bounds.
        final float startVGap;
        // Integer division on the int sums truncates the centers before they widen to float, e.g.
        // top 10 and bottom 25 give 17.
        final float endVGap = (finalBounds.top + finalBounds.bottom) / 2;
        final float startHGap;
        final float endHGap = (finalBounds.left + finalBounds.right) / 2;

        startVGap = (startBounds.top + startBounds.bottom) / 2;
        startHGap = (startBounds.left + startBounds.right) / 2;

        // Background alpha is 75% of the scale in 0-255 terms, capped at 200: scale 1 gives 191,
        // scale 1.1 gives 210 and is capped.
        int alpha = (int) (getScale() * 0.75 * 255);
        if (alpha > 200) {
            alpha = 200;
        }
        ValueAnimator va = new ValueAnimator();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (parentView != null) {
                    parentView.setBackgroundColor(Color.argb((int) animation.getAnimatedValue(), 0, 0, 0));
                }
            }
        });
        va.setIntValues(0, alpha);

        // Construct and run the parallel animation of the X and Y
        // positions and the background alpha.
        AnimatorSet set = new AnimatorSet();
        // Each position starts shifted by the offset between the two centers and ends where the
        // view sits now; with the view at Y 0, start center 200 and end center 500 it animates
        // from -300 to 0.
        set
                .play(ObjectAnimator.ofFloat(getImageView(), View.Y,
                        new float[]{getImageView().getY() - endVGap + startVGap,
                                getImageView().getY()}))
                .with(ObjectAnimator.ofFloat(getImageView(), View.X,
                        new float[]{getImageView().getX() - endHGap + startHGap,
                                getImageView().getX()}))
                .with(va);
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            // Android calls onAnimationEnd after a cancel as well, so the cancelled flag stops a
            // superseded zoom from resetting the scale.
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
                animationIsRunning = false;
                refreshGestureDetection();
                if (resetAfter && !cancelled) {
                    setScale(1f, true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                mCurrentAnimator = null;
                animationIsRunning = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Log.d("CustomPhotoViewAttacher", "onAnimationStart: first");
                super.onAnimationStart(animation);
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    public void unzoom() {
        // If there's an animation in progress, cancel it immediately and proceed with this one.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        animationIsRunning = true;

        final float startVGap;
        final float endVGap = (finalBounds.top + finalBounds.bottom) / 2;
        final float startHGap;
        final float endHGap = (finalBounds.left + finalBounds.right) / 2;

        startVGap = (startBounds.top + startBounds.bottom) / 2;
        startHGap = (startBounds.left + startBounds.right) / 2;

        int alpha = (int) (getScale() * 0.75 * 255);
        if (alpha > 200) {
            alpha = 200;
        }
        ValueAnimator va = new ValueAnimator();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (parentView != null) {
                    parentView.setBackgroundColor(Color.argb((int) animation.getAnimatedValue(), 0, 0, 0));
                }
            }
        });
        va.setIntValues(alpha, 0);
        // Animate position, scale and background alpha in parallel, back towards the thumbnail.
        AnimatorSet set = new AnimatorSet();
        // With a single value each, X and Y animate from their current positions to the thumbnail
        // offset, while the "scale" property drives setScale from the current scale down to
        // thumbViewScale.
        set
                .play(ObjectAnimator.ofFloat(getImageView(), View.Y,
                        new float[]{getImageView().getY() - endVGap + startVGap}))
                .with(ObjectAnimator.ofFloat(getImageView(), View.X,
                        new float[]{getImageView().getX() - endHGap + startHGap}))
                .with(ObjectAnimator.ofFloat(this, "scale",
                        new float[]{getScale(), thumbViewScale}))
                .with(va);

        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            // The full view is hidden and put back at finalBounds' top-left so a later zoom starts
            // from its laid-out position; the listener fires only for an uncancelled run, since
            // this also runs after a cancel.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (thumbView != null) {
                    thumbView.setAlpha(1f);
                }
                getImageView().setVisibility(View.GONE);
                mCurrentAnimator = null;
                getImageView().setX(finalBounds.left);
                getImageView().setY(finalBounds.top);
                animationIsRunning = false;
                if (mListener != null && !cancelled) {
                    mListener.onUnZoomed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled unzoom still hides the full view and restores the thumbnail's alpha.
                cancelled = true;
                if (thumbView != null) {
                    thumbView.setAlpha(1f);
                }
                getImageView().setVisibility(View.GONE);
                mCurrentAnimator = null;
                animationIsRunning = false;
            }
        });
        set.start();
        mCurrentAnimator = set;
    }

    @Override
    public void onScale(float scale, float focalX, float focalY) {
        super.onScale(scale, focalX, focalY);

        // Live pinching changes the background with the same formula as the animations, except
        // while they run or the view is hidden.
        if (!animationIsRunning && getImageView().getVisibility() == View.VISIBLE) {
            int alpha = (int) (getScale() * 0.75 * 255);
            if (alpha > 200) {
                alpha = 200;
            }
            if (parentView != null) {
                parentView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        }
    }
}
