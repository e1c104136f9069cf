/*
 * Animator listener that sets the given toolbar to GONE when an animation ends, taking it out of
 * layout after a hide animation; its other callbacks do nothing.
 */
package com.dorbenor.android.views

import android.animation.Animator
import android.view.View

import androidx.appcompat.widget.DorbenorToolbar

class ToolbarHideAnimatorListener(private val toolbar: DorbenorToolbar) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        toolbar.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
