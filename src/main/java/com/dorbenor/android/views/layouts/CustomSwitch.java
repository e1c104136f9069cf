/*
 * A SwitchCompat that adds only the XML inflation constructor and changes no behaviour.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class CustomSwitch extends SwitchCompat {

	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
