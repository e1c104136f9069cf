/*
 * Gives a BrandedScrollView a listener that passes scroll-up and scroll-down callbacks to the
 * view's context. It does this only when that context implements ScrollEventsListener and ignores
 * them otherwise.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.ScrollEventsListener
import com.dorbenor.android.views.layouts.branded.BrandedScrollView

fun BrandedScrollView.setOnScrollListener() {
    setOnScrollListener(object : BrandedScrollView.OnScrollListener {
        override fun onScrollUp() {
            if (context is ScrollEventsListener) {
                (context as ScrollEventsListener).onScrollUp()
            }
        }

        override fun OnScrollDown() {
            if (context is ScrollEventsListener) {
                (context as ScrollEventsListener).onScrollDown()
            }
        }
    })
}
