/*
 * Callback pair for reporting which way a view scrolled, one method for each direction.
 */
package com.dorbenor.android

interface ScrollEventsListener {
    fun onScrollUp()
    fun onScrollDown()
}
