/*
 * Brands a MaterialSpinner and reports when its dropdown opens and closes. Construction resolves
 * brandingColor from the branding company and applies it to the decor, highlight, floating label,
 * arrow and hint colors. performClick sets the open flag, notifies the listener, and posts a task
 * that tints the dropdown list's edge glows and scrollbar. onWindowFocusChanged treats the window
 * regaining focus while the flag is set as the dropdown closing.
 */
package com.dorbenor.android.views.layouts.branded

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import android.widget.EdgeEffect
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.ListPopupWindow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.setDecorColor
import fr.ganfra.materialspinner.MaterialSpinner
import java.lang.reflect.Field

class BrandedSpinner : MaterialSpinner {

    //One listener for all possible widget's events.
    interface OnSpinnerEventsListener {
        fun onSpinnerOpened(spinner: Spinner?)
        fun onSpinnerClosed(spinner: Spinner?)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyBranding(context)
    }

    /**
     * Stays null when no company is found; while it is null, neither the constructor branding nor
     * the popup tinting in performClick runs.
     */
    @JvmField
    var brandingColor: Int? = null

    /**
     * setBrandLinkColorCode must run first, because it is the only place in this class that fills
     * brandingColor.
     */
    fun applyBranding(context: Context) {
        setBrandLinkColorCode(context)
        brandingColor?.let {
            setDecorColor(it)
            highlightColor = it
            floatingLabelColor = it
            arrowColor = it
            hintColor = it
        }
    }


    /**
     * Holds a single listener; setOnSpinnerEventsListener replaces it.
     */
    @JvmField
    var mListener: OnSpinnerEventsListener? = null

    /**
     * Set by performClick and cleared by performClosedEvent, so the focus handler can tell a
     * dropdown closing from any other focus gain.
     */
    @JvmField
    var mOpenInitiated = false

    fun setOnSpinnerEventsListener(onSpinnerEventsListener: OnSpinnerEventsListener) {
        mListener = onSpinnerEventsListener
    }

    /**
     * With a company, its interaction color code is parsed, and a null code falls back to the
     * colorPrimary resource. Without a company, brandingColor keeps its current value.
     */
    private fun setBrandLinkColorCode(context: Context) {
        val company = when (context) {
            is BrandedActivity<*, *, *> -> context.brandingCompany
            is BrandedActivityInteractor<*> ->context.brandingCompany
            else -> null
        }
        // The run block executes only when the code is null, because the inner let returns Unit
        // rather than null whenever it assigns.
        company?.let {cc->
            cc.interactionColorCode?.let{code->
                brandingColor = ColorUtil.parseColor(code, false)
            }?: kotlin.run{
                brandingColor = ResourceHelper.getColor(R.color.colorPrimary)
            }

        }
    }

    /**
     * Focus returning to this window while the open flag is set is read as the dropdown having
     * closed, whether by a selection or a dismissal.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasBeenOpened() && hasFocus) {
            performClosedEvent()
        }
    }

    /**
     * Clears the flag before notifying, so a later focus gain does not report a second close.
     */
    fun performClosedEvent() {
        mOpenInitiated = false
        if (mListener != null) {
            mListener!!.onSpinnerClosed(this)
        }
    }

    fun hasBeenOpened(): Boolean {
        return mOpenInitiated
    }

    override fun performClick(): Boolean {

        //register that the Spinner was opened so we can identify the user's next interaction
        //(either selection or dismissing the Spinner).
        mOpenInitiated = true
        // The listener hears of the open before super.performClick shows the dropdown.
        if (mListener != null) {
            mListener!!.onSpinnerOpened(this)
        }
        // The superclass result is kept and returned unchanged; the tinting below cannot alter it.
        val performClick = super.performClick()
        // Posted so the tint runs after super.performClick returns; if the popup's list is still
        // null at that point, nothing is tinted.
        brandingColor?.let { color ->

            post {
                val popup: Field
                try {
                    // Reads AppCompatSpinner's mPopup and casts it to ListPopupWindow. If the
                    // popup is of another kind, the cast throws, the catch prints the error, and
                    // all tinting is skipped.
                    popup = AppCompatSpinner::class.java.getDeclaredField("mPopup")
                    popup.isAccessible = true
                    val mPopup = popup[this]
                    val listPopupWindow = mPopup as ListPopupWindow

                    val listView = listPopupWindow.listView

                    if (listView != null) {
                        // Edges are tinted before the scrollbar, so a scrollbar failure still
                        // leaves the edges colored.
                        applyEdgeEffect(color, listView)
                        changeScrollBarColor(listView, color, context)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return performClick
    }


    /**
     * Uses the same two paths as the scroll view's edge tint, but against AbsListView's fields.
     * Reflection errors are not caught here and go to the catch in performClick.
     */
    fun applyEdgeEffect(color: Int, listView: ListView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            //Field
            val edgeGlowTop = AbsListView::class.java.getDeclaredField("mEdgeGlowTop")
            edgeGlowTop.isAccessible = true
            val edgeGlowTopObject = edgeGlowTop[listView]

            //EdgeEffect
            val glowEffectTop = edgeGlowTopObject as EdgeEffect

            //Set Color
            glowEffectTop.color = color

            //Field
            val edgeGlowBottom = AbsListView::class.java.getDeclaredField("mEdgeGlowBottom")
            edgeGlowBottom.isAccessible = true
            val edgeGlowBottomObject = edgeGlowBottom[listView]

            //EdgeEffect
            val glowEffectBottom = edgeGlowBottomObject as EdgeEffect

            //Set Color
            glowEffectBottom.color = color
        } else {
            listView.topEdgeEffectColor = color
            listView.bottomEdgeEffectColor = color
        }
    }

    /**
     * Recolors the list's scrollbar with color passed through ColorUtil.getColorWithAlpha with
     * 0.6f, in SRC_IN mode. The !! throws if the list has no scroll cache, and every exception
     * goes to the caller.
     */
    fun changeScrollBarColor(listView: ListView, color: Int, ctx: Context) {
        val mScrollCache = View::class.java.getDeclaredField("mScrollCache")
        mScrollCache.isAccessible = true
        val mScrollCacheObject = mScrollCache[listView]!!

        //now get the scrollBar object from this and also make it accessible
        val mScrollBar = mScrollCacheObject.javaClass.getDeclaredField("scrollBar")
        mScrollBar.isAccessible = true
        val mScrollBarObject = mScrollBar[mScrollCacheObject]

        //tint the scrollBar drawable through its color filter
        val mDrawable = mScrollBarObject.javaClass.getDeclaredMethod(
            "setColorFilter",
            ColorFilter::class.java
        )
        mDrawable.isAccessible = true
        mDrawable.invoke(
            mScrollBarObject,
            PorterDuffColorFilter(ColorUtil.getColorWithAlpha(color, 0.6f), PorterDuff.Mode.SRC_IN)
        )
    }
}
