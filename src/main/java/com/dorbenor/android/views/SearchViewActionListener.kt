/*
 * Callbacks fired when a search view expands or collapses.
 */
package com.dorbenor.android.views

interface SearchViewActionListener {
    fun onSearchViewExpand()
    fun onSearchViewCollapsed()
}
