/*
 * Lets a fragment supply the tag name it is registered under.
 */
package com.dorbenor.android.views

interface TaggedFragment{
    fun getTagName():String
}
