/*
 * Draws a horizontal progress bar as a row of equal-width colored segments, one per step up to
 * max, inside an inflated container. Every public property setter rebuilds the segments through
 * makeStepView, which clears the container and calls addStepView once per segment. Segment sizes
 * come from the container's current width and height at the moment of each rebuild.
 */
package com.dorbenor.android.views.layouts.stepper

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp

class StepProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until init inflates the layout, and every rebuild is skipped while it is null.
     */
    private var container: LinearLayout? = null

    var step: Int = 0
        set(value) {
            field = value
            makeStepView()
        }

    var max: Int = 10
        set(value) {
            field = value
            makeStepView()
        }

    var stepDoneColor: Int = Color.BLUE
        set(value) {
            field = value
            makeStepView()
        }

    var stepUndoneColor: Int = Color.LTGRAY
        set(value) {
            field = value
            makeStepView()
        }

    var stepMargin = getIntPxForDp(context, 2f)
        set(value) {
            field = value
            makeStepView()
        }

    init {
        orientation = HORIZONTAL
        if (attrs != null) {
            // Attribute values go through the setters, but container is only found after the
            // inflation below, so these assignments store values and draw nothing yet.
            context.obtainStyledAttributes(attrs, R.styleable.StepProgressBar, defStyleAttr, 0).apply {
                max = getInt(R.styleable.StepProgressBar_max, max)
                step = getInt(R.styleable.StepProgressBar_step, step)
                stepDoneColor = getColor(R.styleable.StepProgressBar_stepDoneColor, stepDoneColor)
                stepUndoneColor = getColor(R.styleable.StepProgressBar_stepUndoneColor, stepUndoneColor)
                stepMargin = getDimensionPixelSize(R.styleable.StepProgressBar_stepMargin, stepMargin)
                recycle()
            }
        }
        LayoutInflater.from(context).inflate(R.layout.layout_stepper_progress, this)
        container = findViewById(R.id.container_box)
    }

    fun makeStepView() {
        container?.let {
            it.removeAllViewsInLayout()
            // Each step gets an equal share of the width left after the gaps between steps
            val doneViewWidth = if (max != 0) (it.width - (stepMargin * (max - 1))) / max else it.width - (stepMargin * (max - 1))
            // Example: width 300 px, stepMargin 2 and max 10 give (300 - 18) / 10 = 28 px per
            // segment, and step 3 then draws 3 done and 7 undone segments. A step above max makes
            // this count negative, and repeat then runs zero times.
            val stepUndoneCount = if (max == 0) 0 else (max - step)
            repeat(step) { _ ->
                addStepView(doneViewWidth, it.height, stepDoneColor)
            }
            repeat(stepUndoneCount) { _ ->
                addStepView(doneViewWidth, it.height, stepUndoneColor)
            }
            // removeAllViewsInLayout does not request a layout itself, so one request is made
            // after the rebuild.
            requestLayout()
        }
    }

    /**
     * Appends one segment at the end of the container. The margin choice reads the container's
     * child count, so segments must be added left to right after a clear.
     */
    fun addStepView(stepItemWidth: Int, height: Int, color: Int) {
        container?.let {
            val stepView = View(context)
            stepView.layoutParams = LayoutParams(stepItemWidth, height).apply {
                // Only the first segment in the row drops the gap.
                leftMargin = if (it.childCount == 0) 0 else stepMargin
            }
            stepView.setBackgroundColor(color)
            it.addView(stepView)
        }
    }
}
