/*
 * Animates the children of a frame as a stack: the last child is on top, and each child's depth
 * below it makes it smaller and draws it higher. A newly added view grows, fades in and drops from
 * above into its place. On removal, the children that were under the removed one are animated one
 * step toward the top. Depth is read from a child's current index, so each animation is built
 * after the child list has changed.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dorbenor.android.utils.UiUtilKt;

public class StackedFrameLayout extends FrameLayout
{
	public StackedFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void addView( View child, ViewGroup.LayoutParams params )
	{
		super.addView(child, params);

		// The promotion started on child here is replaced by its add animation below.
		animateRemaining();
		child.startAnimation(getAddAnimation(child));

		StackedFrameLayout.this.invalidate();
		StackedFrameLayout.this.requestLayout();
	}

	@Override
	public void addView(View child)
	{
		super.addView(child);

		child.startAnimation(getAddAnimation(child));

		StackedFrameLayout.this.invalidate();
		StackedFrameLayout.this.requestLayout();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);

		child.startAnimation(getAddAnimation(child));

		StackedFrameLayout.this.invalidate();
		StackedFrameLayout.this.requestLayout();
	}

	@Override
	public void removeView( View view )
	{
		// The index must be read before removal; a view that is not a child gives -1, and then no
		// sibling is animated.
		int removedIndex = indexOfChild(view);
		super.removeView(view);

		// A removal lowers the depth of every child below the removed one by one, so those
		// children are animated to their new place.
		for( int i = removedIndex - 1; i >= 0; --i )
		{
			View v = this.getChildAt(i);

			v.startAnimation(getPromotionAnimation(v));
		}
	}

	/**
	 * Starts the promotion animation on every current child, each computed from its depth at the
	 * moment of the call.
	 */
	public final void animateRemaining()
	{
		for( int i=this.getChildCount() - 1; i >= 0; --i )
		{
			View v = this.getChildAt(i);

			v.startAnimation(getPromotionAnimation(v));
		}
	}

	public final AnimationSet getPromotionAnimation(View v)
	{
		final AnimationSet animationSet = new AnimationSet( false );
		// fillAfter keeps each child at its final scale and offset once the 300 ms animation ends,
		// since these view animations do not move the child's real layout position.
		animationSet.setFillAfter( true );
		animationSet.setFillEnabled(true);

		// Depth counts down from the top: with 4 children, index 3 is depth 0 and index 0 is depth
		// 3. Scale loses 1/25 per level, so depth 3 ends at 0.88, and the offset is 25 dp upward
		// per level.
		int viewDeepness = (this.getChildCount() - 1) - indexOfChild(v);

		//scale
		float scaleNewSizePercentage = getChildCount() > 0 ? 1f - ((float) viewDeepness / MAX_DEEPNESS) : 1f;

		//translation
		Animation translate = new TranslateAnimation(
			Animation.ABSOLUTE, 0,
			Animation.ABSOLUTE, 0,
			Animation.ABSOLUTE, -(1 + viewDeepness) * UiUtilKt.getPxForDp(v.getContext(), DEFAULT_SLIDE_DOWN_STEP),
			Animation.ABSOLUTE, (viewDeepness) * -UiUtilKt.getPxForDp(v.getContext(), DEFAULT_SLIDE_DOWN_STEP) );

		// Each child slides from one step higher, -(1 + depth) * 25 dp, to -depth * 25 dp, and
		// grows from 0.05 below its target scale.
		translate.setFillAfter( true );
		translate.setDuration( 300 );

		//scale
		Animation scale = new ScaleAnimation(
			scaleNewSizePercentage - .05f, scaleNewSizePercentage,
			scaleNewSizePercentage - .05f, scaleNewSizePercentage,
			Animation.RELATIVE_TO_PARENT, .5f,
			Animation.RELATIVE_TO_PARENT, .5f );

		scale.setFillAfter( true );
		scale.setDuration( 300 );

		// Both parts scale about the parent's centre rather than the child's, so every child
		// shrinks toward the same point.
		animationSet.addAnimation(scale);
		animationSet.addAnimation(translate);

		return animationSet;
	}

	public final AnimationSet getAddAnimation(View v)
	{
		final AnimationSet animationSet = new AnimationSet( false );
		animationSet.setFillAfter( true );
		animationSet.setFillEnabled(true);

		// A child appended last has depth 0, so it ends unscaled with no offset; a child inserted
		// at a lower index ends at that index's depth.
		int viewDeepness = (this.getChildCount() - 1) - indexOfChild(v);

		//scale
		float scaleNewSizePercentage = getChildCount() > 0 ? 1f - ((float) viewDeepness / MAX_DEEPNESS) : 1f;

		//translation
		Animation translate = new TranslateAnimation(
			Animation.ABSOLUTE, 0,
			Animation.ABSOLUTE, 0,
			Animation.ABSOLUTE, -(this.getHeight() / 2),
			Animation.ABSOLUTE, (viewDeepness) * -UiUtilKt.getPxForDp(v.getContext(), DEFAULT_SLIDE_DOWN_STEP) );

		// The child starts half of this layout's height above its target and at 0.2 scale, fading
		// in from transparent as it drops into place.
		translate.setFillAfter( true );
		translate.setDuration( 300 );

		//scale
		Animation scale = new ScaleAnimation(
			.2f, scaleNewSizePercentage,
			.2f, scaleNewSizePercentage,
			Animation.RELATIVE_TO_PARENT, .5f,
			Animation.RELATIVE_TO_PARENT, .5f );

		scale.setFillAfter( true );
		scale.setDuration( 300 );

		final AlphaAnimation alphaAnimation = new AlphaAnimation( 0f, 1f );
		alphaAnimation.setFillAfter( true );
		alphaAnimation.setDuration( 300 );

		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scale);
		animationSet.addAnimation(translate);

		return animationSet;
	}

	/**
	 * Vertical offset in dp between neighbouring depth levels, converted to pixels for each view.
	 */
	private static final float DEFAULT_SLIDE_DOWN_STEP 	    = 25f;
	/**
	 * Depth at which the scale formula reaches zero; each level removes 1/25 of the size.
	 */
	private static final float MAX_DEEPNESS 	            = 25f;
}
