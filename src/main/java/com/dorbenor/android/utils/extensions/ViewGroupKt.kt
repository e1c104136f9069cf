package com.dorbenor.android.utils.extensions

import android.view.View
import android.view.ViewGroup

/**
 * Removes all existing views on this container and sets [content] as the only and root child.
 */
fun ViewGroup.setContent(content: View) = content.apply {
    removeAllViews()
    addView(this)
}

fun ViewGroup.resizeContainer(height: Int) {
    val params = layoutParams
    params.height = height
    // Reassigning layoutParams makes the view request a new layout; changing the height field
    // alone does not.
    layoutParams = params
    invalidate()
}
