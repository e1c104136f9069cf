/*
 * Click span that forwards its URL to an optional listener.
 */
package com.dorbenor.android.utils.markdown

import android.text.style.ClickableSpan
import android.view.View

internal class MarkdownClickableSpan(val url: String, val eventListener: MarkdownHelper.LinkClickListener?) : ClickableSpan() {

    override fun onClick(widged: View) {
        // Does nothing when no listener was given.
        eventListener?.onDrawableSpanClick(url)
    }
}
