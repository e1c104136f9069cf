/*
 * Slides a single child view to the left across this frame and reports the gesture to an
 * EventListener. On the first layout, the first child is parked so only part of it shows at the
 * right edge, and this layout becomes its touch listener. A press records the time, the screen
 * position and the child's resting x. Moves drag the child between x 0 and that resting x and
 * report a slide percentage. Release reports a click, a completed slide or an ended slide, then
 * snaps the child back; listener calls are skipped while no listener is set.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlideButton extends FrameLayout implements View.OnTouchListener
{
    public View childView;
    public boolean isFirstDraw 			= true;
    /**
     * Fraction of this layout's width that stays visible of the child at rest; with 0.3 and a 1000
     * px wide layout the child starts at x 700.
     */
    public float defaultVisibilityPercentage 		= 0.3f;
    public long pressStartTime;
    public float pressedX;
    public float pressedY;
    public float mXDelta;
    public float mOriginalX;

    public interface EventListener
    {
        void onSlideStart();
        void onSlideEnd();
        void onSliding(float percentage);
        void onButtonSlide();
        void onButtonClick();
    }

    public EventListener eventListener;

    public SlideButton( Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setEventListener( EventListener eventListener )
    {
        this.eventListener = eventListener;
    }

    /**
     * The setup runs once, and only after a child exists, because it needs both the child and the
     * laid-out width; later layouts leave the child where touch handling put it.
     */
    @Override
    public void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout(changed, left, top, right, bottom);

        if( isFirstDraw && getChildCount() > 0 )
        {
            childView = getChildAt( 0 );
            childView.setOnTouchListener(this);
            childView.setX(getWidth() - defaultVisibilityPercentage * getWidth());
            isFirstDraw = false;
        }
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // Events are handled only for this layout or its first child; any other view returns false
        // so the event is not consumed, while handled events end in invalidate and return true.
        if( view.getId() == getId() || childView == view )
        {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getRawX();
                pressedY = event.getRawY();

                if( childView != null )
                {
                    //init original x
                    mOriginalX = childView.getX();

                    // Offset of the finger from the child's left edge, kept so the child follows
                    // the finger instead of jumping its left edge under it.
                    mXDelta = event.getRawX() - childView.getX();
                    //signal start
                    if( eventListener != null )
                    {
                        eventListener.onSlideStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if( childView != null )
                {
                    if( eventListener != null )
                    {
                        // A press shorter than 200 ms that moved under 15 dp is a click; distance
                        // returns dp, so at density 2 a 30 px drift is 15 dp and is not a click.
                        if( (System.currentTimeMillis() - pressStartTime) < 200 && distance(pressedX, pressedY, event.getRawX(), event.getRawY()) < 15.0f)
                        {
                            eventListener.onButtonClick();
                        }
                        else
                        {
                            //calculate percentage
                            float slideDistance = (getWidth() + mXDelta) - event.getRawX();
                            // The percentage grows as the finger moves left: with width 1000 and
                            // mXDelta 50, releasing at raw x 200 gives (1050 - 200) / 1000 * 100 =
                            // 85, which reaches the slide threshold.
                            float slidePercentage = (  slideDistance / getWidth() ) * 100;
                            //check for button slide
                            if( slidePercentage >= 85.0f )
                            {
                                eventListener.onButtonSlide();
                            }
                            else
                            {
                                eventListener.onSlideEnd();
                            }
                        }

                    }
                    //reset
                    childView.setX(mOriginalX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if( childView != null )
                {
                    if( eventListener != null )
                    {
                        eventListener.onSlideEnd();
                    }
                    childView.setX(mOriginalX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamps the child between x 0 and its resting x, so it can only be dragged left
                // of where it started and never past this layout's left edge.
                childView.setX( Math.min( Math.max(event.getRawX() - mXDelta, 0), mOriginalX ) );
                if( eventListener != null )
                {
                    //calculate percentage
                    float slideDistance = (getWidth() + mXDelta) - event.getRawX();
                    float slidePercentage = (  slideDistance / getWidth() ) * 100;

                    eventListener.onSliding( slidePercentage );
                }
                break;
            }
        }
        else
        {
            return false;
        }
        invalidate();
        return true;
    }

    /**
     * Straight-line distance between two screen points, converted from pixels to dp so the click
     * threshold is the same across screen densities.
     */
    public final float distance(float x1, float y1, float x2, float y2)
    {
        float disX = x1 - x2;
        float disY = y1 - y2;
        float res =  (float) Math.sqrt(disX * disX + disY * disY);
        return pxToDp(res);
    }

    public final float pxToDp(final float px)
    {
        return px / getContext().getResources().getDisplayMetrics().density;
    }
}
