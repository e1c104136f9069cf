/*
 * Plain view whose equality compares only the tags, so two indicators with equal tags count as
 * equal.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View

class ErrorIndicatorView(context: Context) : View(context) {
    override fun equals(other: Any?): Boolean {
        return if (other !is ErrorIndicatorView) false else tag == other.tag
    }
}
