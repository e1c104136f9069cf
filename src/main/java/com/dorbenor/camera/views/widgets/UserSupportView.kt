/*
 * Shows one hint, made of an icon and text, in container_indicator, inflated from
 * layout_support_info. The hint slides and fades in. The measurement overload picks a hint in a
 * fixed priority: too dark, then not vertical, then too small, otherwise it hides. The
 * auto-capture overload shows a tinted progress icon. isVisible records whether the container is
 * shown, so the entry animation plays only when the container goes from hidden to shown.
 * hideContainer resets that flag. The measurement update is posted to the UI thread. The
 * auto-capture update touches views on the calling thread, except for its delayed hide.
 */
package com.dorbenor.camera.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.camera.R
import models.AutoCaptureState
import utils.Utils

class UserSupportView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_support_info, this)
    }


    @JvmField
    var isVisible = false
    fun updateView(
        isDocumentDetected: Boolean,
        isVertical: Boolean,
        size: Float,
        light: Float,
        lightSensorValue: Float,
        sharpness: Float,
        dorbenorBoxDetected: Boolean
    ) {
        post {//View dispatch thread
            // Any exception inside the block is swallowed. A missing view or resource therefore
            // leaves the indicator as it was.
            try {
                if (!isDocumentDetected) {
                    hideContainer()
                } else {
                    // Example: light 0.5 with sensor 150 shows the dark hint even if the document
                    // is not vertical. Light exactly 1.0 skips this check whatever the sensor
                    // says. A sensor value of 200 does not count as dark.
                    if (light != 1.0f && lightSensorValue < 200.0f) {
                        findViewById<ImageView>(R.id.image_indicator).setImageResource(R.drawable.ic_light_mode)
                        findViewById<TextView>(R.id.text_indicator).text = resources.getString(R.string.indicator_too_dark)
                        animateShowContainer()
                    } else if (!isVertical) {
                        findViewById<ImageView>(R.id.image_indicator).setImageResource(R.drawable.ic_screen_rotation)
                        findViewById<TextView>(R.id.text_indicator).text = resources.getString(R.string.indicator_rotate)
                        animateShowContainer()
                    } else if (size == 0.0f) {
                        findViewById<ImageView>(R.id.image_indicator).setImageResource(R.drawable.ic_zoom_in)
                        findViewById<TextView>(R.id.text_indicator).text = resources.getString(R.string.indicator_too_small)
                        animateShowContainer()
                    } else {
                        hideContainer()
                    }
                }
            } catch (ex: Exception) {
                // errors while updating the indicator are ignored
            }
        }
    }

    fun hideContainer() {
        // The container hides immediately, with no exit animation.
        findViewById<View>(R.id.container_indicator).visibility = GONE
        isVisible = false
    }

    fun animateShowContainer() {
        // If the container is already shown, a new hint only swaps the icon and text and does not
        // restart the animation.
        if (!isVisible) {
            val animationSet = AnimationSet(true)
            // The container slides from 40dp below its place up to its final position. fillAfter
            // keeps it at the end position.
            val containerAnimation = TranslateAnimation(
                0f,
                0f,
                Utils.getPxForDp(context, 40.0f),
                0f
            ).apply {
                duration = 300
                fillAfter = true
            }
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                duration = 300
            }
            animationSet.addAnimation(containerAnimation)
            animationSet.addAnimation(alphaAnimation)
            findViewById<View>(R.id.container_indicator).apply {
                startAnimation(animationSet)
                // Visibility is set right after starting the animation, so the container appears
                // through the slide and fade.
                visibility = View.VISIBLE
            }
            isVisible = true
        }
    }

    fun updateView(
        autoCaptureState: AutoCaptureState,
        color: Int
    ) {
        if (autoCaptureState == AutoCaptureState.None) {
            // The None state hides the container after 400 ms. postDelayed runs the hide on the UI
            // thread.
            postDelayed({ hideContainer() }, 400)
        } else {
            // Triggered maps to capture_state3 and ReadyToTrigger to capture_state2. Every other
            // non-None state gets capture_state1.
            val iconId: Int = when(autoCaptureState) {
                AutoCaptureState.Triggered -> R.drawable.capture_state3
                AutoCaptureState.ReadyToTrigger -> R.drawable.capture_state2
                else -> R.drawable.capture_state1
            }
            // The chosen icon is tinted with the caller's color before it is shown.
            findViewById<ImageView>(R.id.image_indicator)
                .setImageDrawable(Utils.getDrawableWithTint(context, color, iconId))
            findViewById<TextView>(R.id.text_indicator).text =
                resources.getString(R.string.indicator_scan)
            animateShowContainer()
        }
    }

    companion object
}
