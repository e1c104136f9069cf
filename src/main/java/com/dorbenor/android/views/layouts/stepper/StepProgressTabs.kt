/*
 * Shows step titles as a horizontal, snapping list of tabs and scrolls that list to the current
 * step. renderTabs builds the adapter on first use and afterwards only updates the current index.
 */
package com.dorbenor.android.views.layouts.stepper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R

class StepProgressTabs : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var container: RecyclerView? = null
    private var adapter: StepTabsAdapter? = null

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_stepper_tabs, this)
        container = findViewById(R.id.rv_tabs)
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(container)
    }

    fun renderTabs(steps: List<String>, currentIndex: Int, @ColorInt selectionColor: Int) {
        // A new adapter is made only when none exists or the list holds a different one. Otherwise
        // the steps list and color from the earlier call stay in effect.
        if (adapter == null || container!!.adapter != adapter) {
            adapter = StepTabsAdapter(steps, selectionColor, currentIndex)
            container!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            container!!.adapter = adapter
        } else {
            adapter!!.notifyDatasetChanged(currentIndex)
        }
        (container!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentIndex, getOffset())

    }

    /**
     * Places the current tab 36% of the width from the start edge, for example 360 px on a 1000 px
     * wide view. A view not yet laid out has width 0, which gives an offset of 0.
     */
    private fun getOffset() = (width * 0.36f).toInt()
}
