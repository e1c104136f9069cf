/*
 * Tints a compound button by its checked state and switches it between an editable look and a
 * read-only look.
 */
package com.dorbenor.android.utils.extensions

import android.content.res.ColorStateList
import android.widget.CompoundButton

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

fun CompoundButton.setDecorColor(checkedColor: Int, defaultColor: Int) {
	// ColorStateList pairs states with colors by index, so defaultColor tints the unchecked state
	// and checkedColor tints the checked state.
	val states = arrayOf(
		intArrayOf(-android.R.attr.state_checked),
		intArrayOf(android.R.attr.state_checked)
	)
	val colors = intArrayOf(
		defaultColor,
		checkedColor
	)
	val colorStateList = ColorStateList(states, colors)
	buttonTintList = colorStateList
}

fun CompoundButton.setReadOnlyState(isReadOnly: Boolean) {
	isEnabled = !isReadOnly

	// set disabled state
	if (!isEnabled) {
		// Read-only is shown by the form secondary colour for every text state plus 80% opacity.
		this.setTextColor(ColorStateList.valueOf(ResourceHelper.getColor(R.color.form_secondary_color)))
		alpha = .8f
	} else {
		alpha = 1f
	}
}
