/*
 * Draws the theme's listDivider drawable after each RecyclerView child: along its bottom edge in
 * vertical orientation, otherwise along its right edge. getItemOffsets reserves exactly the
 * divider's intrinsic height or width on that edge, and onDraw paints into the reserved strip.
 * When shouldShowInLast is false, the view at the last adapter position gets neither space nor
 * divider. If the theme has no listDivider, nothing is reserved or drawn.
 */
package com.dorbenor.android.views.layouts.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecorator(
    context: Context,
    orientation: Int,
    private val shouldShowInLast: Boolean
) :
    RecyclerView.ItemDecoration() {
    /**
     * Null when the theme lacks listDivider; then both onDraw and getItemOffsets return early.
     */
    private var mDivider: Drawable? = null
    private var mOrientation = 0
    /**
     * Scratch rect reused for every child's decorated bounds instead of allocating one per draw.
     */
    private val mBounds = Rect()
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || mDivider == null) {
            return
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, the divider spans only the padded width and the canvas is clipped to
        // the padded area; otherwise it spans the full width. The surrounding save and restore
        // undo the clip.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isHiddenLast(child, parent.layoutManager!!.itemCount)) continue
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // translationY moves the divider with its child during animations. The divider fills
            // the last intrinsicHeight pixels of the decorated bounds, which is the bottom space
            // getItemOffsets reserved; for example, bounds bottom 200 and a 2px divider give top
            // 198.
            val bottom = mBounds.bottom + Math.round(child.translationY)
            val top = bottom - mDivider!!.intrinsicHeight

            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isHiddenLast(child, parent.layoutManager!!.itemCount)) continue
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            // Same as the vertical case but on the right edge, shifted by translationX.
            val right = mBounds.right + Math.round(child.translationX)
            val left = right - mDivider!!.intrinsicWidth
            mDivider!!.setBounds(left, top, right, bottom)
            mDivider!!.draw(canvas)
        }
        canvas.restore()
    }

    // If shouldShowInLast is false, the view holding the last adapter item gets no divider.
    private fun isHiddenLast(view: View, itemCount: Int) =
        !shouldShowInLast && (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition == itemCount - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (isHiddenLast(view, state.itemCount)) {
            outRect.setEmpty()
            return
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the trailing edge gets space: the bottom in vertical orientation, the right
            // otherwise.
            outRect.set(0, 0, 0, mDivider!!.intrinsicHeight)
        } else {
            outRect.set(0, 0, mDivider!!.intrinsicWidth, 0)
        }
    }

    fun setOrientation(orientation: Int) {
        // Throws IllegalArgumentException for anything other than HORIZONTAL or VERTICAL; since
        // init calls this, a bad constructor argument fails construction.
        require(!(orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)) { "Invalid orientation. It should be either HORIZONTAL or VERTICAL" }
        mOrientation = orientation
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }

    init {
        val a = context.obtainStyledAttributes(
            ATTRS
        )
        // Index 0 matches listDivider's place in ATTRS, and the TypedArray is recycled once read.
        mDivider = a.getDrawable(0)
        if (mDivider == null) {
            Log.w(
                "DividerItem",
                "@android:attr/listDivider was not set in the theme used for this "
                        +
                        "DividerItemDecoration. Please set that attribute all call setDrawable()"
            )
        }
        a.recycle()
        setOrientation(orientation)
    }
}
