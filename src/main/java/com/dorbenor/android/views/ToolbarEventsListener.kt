/*
 * Callbacks fired when a collapsing toolbar expands or collapses.
 */
package com.dorbenor.android.views

interface ToolbarEventsListener {
    fun onToolbarExpanded()
    fun onToolbarCollapsed()
}
