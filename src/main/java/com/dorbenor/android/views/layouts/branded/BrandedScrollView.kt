/*
 * Brands a ScrollView and reports its scroll direction. Each constructor sets tintColor to the Red
 * resource and posts applyBranding. For a valid branding company, applyBranding swaps in the
 * company's interaction color, or the interaction resource when the code is null, then tints the
 * scrollbar and both edge glows. The scrollbar is always reached through reflection. The edge
 * glows use reflection below Android Q and the public color setters from Q on. Separately,
 * onScrollChanged passes vertical moves larger than BUFFER_PIXELS to an optional OnScrollListener.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.EdgeEffect
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.shared.clients.data.model.company.Company
import java.lang.reflect.Field
import java.lang.reflect.Method

class BrandedScrollView : ScrollView {

    /**
     * Minimum vertical change, in pixels, within one onScrollChanged call before a direction is
     * reported.
     */
    @JvmField
    val BUFFER_PIXELS = 25

    @JvmField
    var onScrollListener: OnScrollListener? = null
    /**
     * Holds 0 only until the constructor body sets it to the Red resource color; it stays Red
     * unless a valid branding company is found.
     */
    @JvmField
    var tintColor = 0


    constructor(context: Context) : super(context) {
        tintColor = ContextCompat.getColor(context, R.color.Red)
        applyBranding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tintColor = ContextCompat.getColor(context, R.color.Red)
        applyBranding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        tintColor = ContextCompat.getColor(context, R.color.Red)
        this@BrandedScrollView.applyBranding(context)
    }

    private fun applyBranding(context: Context) {
        // The lookup and both tints run together in one posted task, after construction, so the
        // scrollbar and the edges get the same color.
        post {
            var brandedCompany: Company? = null
            if (context is BrandedActivity<*, *, *>) {
                brandedCompany = context.brandingCompany
            } else if (context is BrandedActivityInteractor<*>) {
                brandedCompany = context.brandingCompany
            }

            // A null company, or one that fails valid(), leaves tintColor at Red but recolors
            // neither the scrollbar nor the edges.
            if (brandedCompany != null && brandedCompany.valid()) {

                val interactionColorCode = brandedCompany.interactionColorCode
                tintColor = if (interactionColorCode != null) ColorUtil.parseColor(interactionColorCode, false) else ResourceHelper.getColor(
                    R.color.interaction
                )
                changeScrollBarColor()
                applyEdgeEffect()
            }
        }
    }

    /**
     * Walks View's mScrollCache to its scrollBar object, then invokes that object's
     * setColorFilter. The filter uses tintColor passed through ColorUtil.getColorWithAlpha with
     * 0.6f, in SRC_IN mode, which keeps the bar's shape and replaces only its color. Any failure,
     * such as a field missing on the running platform, is caught and printed, and the scrollbar
     * keeps its default look.
     */
    private fun changeScrollBarColor() {
        try {
            val mScrollCache: Field = View::class.java.getDeclaredField("mScrollCache")
            mScrollCache.isAccessible = true
            // If the view has no scroll cache yet, assigning null to a non-null Any throws, and
            // the catch below handles it.
            val mScrollCacheObject: Any = mScrollCache.get(this)

            //now get the scrollBar object from this and also make it accessible
            val mScrollBarField: Field = mScrollCacheObject.javaClass.getDeclaredField("scrollBar")
            mScrollBarField.isAccessible = true
            val mScrollBarObject: Any = mScrollBarField.get(mScrollCacheObject)

            //tint the scrollBar drawable through its color filter
            val mDrawable: Method = mScrollBarObject.javaClass.getDeclaredMethod(
                "setColorFilter",
                ColorFilter::class.java
            )
            mDrawable.isAccessible = true
            mDrawable.invoke(
                mScrollBarObject,
                PorterDuffColorFilter(
                    ColorUtil.getColorWithAlpha(tintColor, 0.6f),
                    PorterDuff.Mode.SRC_IN
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Colors the top and bottom overscroll glows with tintColor. Below Q, the ScrollView fields
     * mEdgeGlowTop and mEdgeGlowBottom are read reflectively and cast to EdgeEffect. A failure
     * stops at the first error, so the top glow can end up colored while the bottom is not; the
     * error is printed.
     */
    private fun applyEdgeEffect() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                //Field
                val edgeGlowTop = ScrollView::class.java.getDeclaredField("mEdgeGlowTop")
                edgeGlowTop.isAccessible = true
                val edgeGlowTopObject = edgeGlowTop.get(this)

                //EdgeEffect
                val glowEffectTop = edgeGlowTopObject as EdgeEffect

                //Set Color
                glowEffectTop.color = tintColor


                //Field
                val edgeGlowBottom =
                    ScrollView::class.java.getDeclaredField("mEdgeGlowBottom")
                edgeGlowBottom.isAccessible = true
                val edgeGlowBottomObject = edgeGlowBottom.get(this)

                //EdgeEffect
                val glowEffectBottom = edgeGlowBottomObject as EdgeEffect

                //Set Color
                glowEffectBottom.color = tintColor
            } else {
                topEdgeEffectColor = tintColor
                bottomEdgeEffectColor = tintColor
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only vertical moves of more than BUFFER_PIXELS in one callback are reported. For example,
     * with oldt 100, t 126 calls OnScrollDown, t 74 calls onScrollUp, and any t from 75 to 125
     * reports nothing. Horizontal offsets are ignored.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollListener == null) return

        if (t > (oldt + BUFFER_PIXELS)) {
            if (onScrollListener != null) {
                onScrollListener!!.OnScrollDown()
            }
        } else if (t < (oldt - BUFFER_PIXELS)) {
            if (onScrollListener != null) {
                onScrollListener!!.onScrollUp()
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnScrollListener(listener: OnScrollListener) {
        onScrollListener = listener
    }

    interface OnScrollListener {
        fun OnScrollDown()

        fun onScrollUp()
    }
}
