/*
 * Floating icon built on the Magnet library that adds a tag reported on click, an option to send
 * the icon to the minimum-x wall, a manual hide and a sideways bounce. show attaches the icon
 * once, adjusts its position and sends it to a wall. A click stops both springs and reports the
 * icon's screen position, plus the tag when the callback is an EventListener. Wall moves and the
 * bounce detach the actor's listeners while they change the motion and attach them again
 * afterwards.
 */
package com.dorbenor.android.views.layouts

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import com.dorbenor.android.utils.getPxForDp
import com.premnirmal.Magnet.IconCallback
import com.premnirmal.Magnet.Magnet

class DorbenorMagnet : Magnet {

    /**
     * Value passed to EventListener.onIconClick; nothing else in this class reads it.
     */
    var tag: Any? = null

    /**
     * When true, wall moves always target xMinValue and bounce first moves toward larger x.
     */
    var forceX: Boolean = true

    constructor(context: Context) : super(context)

    override fun show() {

        // Returns when there is no icon or it already has a parent, so repeated calls do not
        // attach it twice.
        if (iconView == null || iconView.parent != null) return

        super.show()

        // After the parent places the icon, x moves 1 dp toward smaller values and y becomes half
        // the icon height minus 40 dp in pixels.
        layoutParams.x -= 1f.getPxForDp().toInt()
        layoutParams.y = (iconHeight / 2 - 40f.getPxForDp()).toInt()

        goToWall(forceX)

    }

    override fun onClick(view: View) {

        // Both springs are stopped before the click is reported, so the icon does not drift while
        // it is handled.
        xSpring.setAtRest()
        ySpring.setAtRest()

        view.getLocationOnScreen(iconPosition)

        iconCallback?.let {
            // EventListener extends IconCallback, so a callback of that type also receives the
            // tag; any other callback gets the three-argument form.
            if (it is EventListener) {
                it.onIconClick(
                    iconView, iconPosition[0].toFloat(),
                    iconPosition[1].toFloat(), tag
                )
            } else {
                it.onIconClick(iconView, iconPosition[0].toFloat(), iconPosition[1].toFloat())
            }
        }
    }

    override fun goToWall() {
        // Routes the parent's wall move through the forceX choice.
        goToWall(forceX)
    }

    fun goToWall(forseXWall: Boolean) {
        // isGoingToWall keeps a second wall move from starting while this one is marked as
        // running.
        if (shouldStickToWall && !isGoingToWall) {
            isGoingToWall = true
            iconView.getLocationOnScreen(iconPosition)

            // Right half means the icon's screen x is past half the display width, e.g. x 600 on a
            // 1080 px display.
            val toTheRight = iconPosition[0] > context.resources.displayMetrics.widthPixels / 2
            // With forseXWall true the target is always xMinValue; otherwise icons on the left
            // half go to xMinValue and those on the right go to xMaxValue.
            val endPoint: Float = if (forseXWall || !toTheRight) xMinValue else xMaxValue

            // Listeners come off before the spring's end value and velocity change and go back on
            // at the end, even when no move started.
            actor.removeAllListeners()
            xSpring.endValue = endPoint.toDouble()
            // The velocity's sign follows the direction: it is negative when the icon is past the
            // end point, so it moves toward smaller x.
            val xVelocity = if (iconPosition[0] > endPoint) -goToWallVelocity else goToWallVelocity
            if (toTheRight) {
                xSpring.velocity = xVelocity.toDouble()
            } else {
                xSpring.velocity = xVelocity.toDouble()
            }
        }
        actor.addAllListeners()
    }


    fun hide() {
        // The icon is removed only while attached to a parent; the remove view is hidden in either
        // case.
        if (iconView?.parent != null) {
            windowManager.removeView(iconView)
        }
        hideRemoveView()
    }



    override fun destroy() {
        super.destroy()

        xSpring.removeAllListeners()
        ySpring.removeAllListeners()

        // Clearing these after the parent's destroy makes show, hide and bounce skip their work on
        // this instance.
        context = null
        iconView = null

    }

    /**
     * Bounce the icon sideways and back
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun bounce() {

        iconView?.let {
            // The actor stays detached for the whole bounce and is attached again when the second
            // step ends or either step is cancelled.
            actor.removeAllListeners()

            // Move along the X axis, the direction depends on [forceX]
            val diff = (if (forceX) 50f.getPxForDp() else -50f.getPxForDp()).toInt()
            // First step: 300 ms, accelerating from the current x to x plus diff, with each value
            // pushed to the window while the icon is attached.
            val animator = ValueAnimator.ofInt(layoutParams.x, layoutParams.x + diff)
            animator.duration = 300
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener {

                this.layoutParams.x = animator.animatedValue as Int

                if (iconView?.parent != null) {
                    windowManager.updateViewLayout(iconView, layoutParams)
                }
            }
            animator.addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) { }

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Start bounce animator
                    val animator3 = ValueAnimator.ofInt(layoutParams.x, layoutParams.x - diff)
                    animator3.duration = 700
                    animator3.interpolator = BounceInterpolator()
                    animator3.addUpdateListener {
                        layoutParams.x = animator3.animatedValue as Int
                        if (iconView?.parent != null) {
                            windowManager.updateViewLayout(iconView, layoutParams)
                        }
                    }
                    animator3.addListener(object: Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            actor.addAllListeners()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            actor.addAllListeners()
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    });
                    animator3.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    actor.addAllListeners()
                }
            })
            animator.start()
        }

    }

    /**
     * Custom listener from [Magnet]
     * class
     */
    interface EventListener : IconCallback {

        /**
         * Event when icon was clicked by user
         * @param tag the [tag] set on this magnet
         */
        fun onIconClick(icon: View, x: Float, y: Float, tag: Any?)
    }
}
