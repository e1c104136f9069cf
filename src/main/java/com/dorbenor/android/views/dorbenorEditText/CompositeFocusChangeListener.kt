/*
 * Lets several focus listeners share one View.OnFocusChangeListener slot by forwarding each focus
 * change to every registered listener in the order they were added.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.view.View

class CompositeFocusChangeListener : View.OnFocusChangeListener
{
    val registeredListeners: MutableList<View.OnFocusChangeListener> = mutableListOf()

    fun registerListener(listener: View.OnFocusChangeListener)
    {
        // Duplicates are allowed, and a listener added twice is called twice.
        registeredListeners.add(listener)
    }

    fun clearListeners()
    {
        registeredListeners.clear()
    }

    override fun onFocusChange(view: View, hasFocus: Boolean)
    {
        this.registeredListeners.forEach {
            it.onFocusChange(view, hasFocus)
        }
    }
}
