/*
 * A button whose label follows its state. Each assignment to state maps the new value to a string
 * resource. FINISH instead shows the enum's extra text when that text is not blank.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class NextStepButton(context: Context, attributeSet: AttributeSet?) : AppCompatButton(context, attributeSet) {

    /**
     * The initializer does not run the custom setter, so the text stays whatever the layout gave
     * it until state is first assigned.
     */
    var state: BUTTON_STATE = BUTTON_STATE.NEXT_STEP
        set(value) {
            field = value
            text = when (value) {
                BUTTON_STATE.NEXT_STEP -> ResourceHelper.get(R.string.next)
                BUTTON_STATE.SKIP -> ResourceHelper.get(R.string.skip)
                // Example: extra "Send" gives "Send"; a null or blank extra (such as " ") gives
                // the submit string.
                BUTTON_STATE.FINISH -> value.extra?.takeIf { it.isNotBlank() } ?: ResourceHelper.get(R.string.submit)
                BUTTON_STATE.SUMMARY -> ResourceHelper.get(R.string.summary)
                BUTTON_STATE.SIGNATURE -> ResourceHelper.get(R.string.sign_in_next_step)
                else -> ResourceHelper.get(R.string.next)
            }
        }


    enum class BUTTON_STATE {
        NEXT_STEP, SUMMARY, FINISH, SKIP, SIGNATURE;

        /**
         * A property of the enum constant itself, so every button shares it. Changing it does not
         * relabel a button until state is assigned again.
         */
        var extra: String? = null
    }
}
