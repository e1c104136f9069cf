package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * The app's text input; DorbenorTextField wraps one as its first child.
 */
open class DorbenorEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs)
