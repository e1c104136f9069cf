/*
 * Material chip that keeps an id, a title and an optional description, shows the title as its
 * text, and is clickable with a visible close icon.
 */
package com.dorbenor.android.views.layouts

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.material.chip.Chip

@SuppressLint("ViewConstructor")
class DorbenorDropdownChip(context: Context, val id: String, val title: String, val desc: String?) : Chip(context) {
    init {
        text = title

        isCloseIconVisible = true
        isClickable = true
    }
}
