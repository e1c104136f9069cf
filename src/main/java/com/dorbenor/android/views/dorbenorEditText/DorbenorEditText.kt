package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * The app's text input; DorbenorTextField wraps one as its first child.
 */
open class DorbenorEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
