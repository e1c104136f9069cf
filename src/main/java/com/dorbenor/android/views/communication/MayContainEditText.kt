package com.dorbenor.android.views.communication

import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText

/**
 * This is implemented by views that may hold an edit text; getLastEditText is null when there is
 * none.
 */
interface MayContainEditText {
    fun getLastEditText(): DorbenorEditText?
}
