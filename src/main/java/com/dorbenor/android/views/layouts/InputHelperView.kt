/*
 * Shows helper, error and warning messages under an input and keeps their visibility in step with
 * their text. Each setter or remover writes a text, with null turned into an empty string, then
 * calls updateVisibility, which shows each message only when its text is non-empty. A non-empty
 * error text hides the helper text, and setting a warning clears the error. The whole view is
 * hidden whenever none of the three messages is visible.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

/**
 * InputHelperView is used to show helper, error and warning texts on layout. This layout is programmatically shown and hidden.
 */
class InputHelperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleRes) {

    private val helperTextView: TextView
    private val warningTextView: TextView
    private val errorTextView: TextView
    /**
     * Read by addWarningIndicator to tint the icon, so a new color needs the icon rebuilt.
     */
    private var warningColor = ResourceHelper.getColor(R.color.warning_color)
    private var errorColor = ResourceHelper.getColor(R.color.textfieldboxes_error_color)

    init {
        // Passing this as the parent attaches the inflated layout here, so the returned view is
        // this and the three lookups search its children.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.layout_input_helper_view, this)
        helperTextView = view.findViewById(R.id.helper_text_txt)
        errorTextView = view.findViewById(R.id.error_txt)
        warningTextView = view.findViewById(R.id.warning_txt)
        helperTextView.visibility = View.GONE
        errorTextView.visibility = View.GONE
        warningTextView.visibility = View.GONE
        // Starts hidden; only updateVisibility shows it again, once some text is set.
        visibility = View.GONE
        addWarningIndicator()
    }

    fun setWarningColor(color: Int) {
        warningColor = color
        warningTextView.setTextColor(color)
        // The old icon keeps its old tint, so a newly tinted icon replaces it.
        addWarningIndicator()
    }

    fun setErrorColor(color: Int) {
        errorColor = color
        errorTextView.setTextColor(color)
    }

    fun addWarningIndicator() {
        // mutate gives this view its own drawable state, so the tint does not reach other users of
        // the same resource.
        val icon = ResourceHelper.getDrawable(R.drawable.ic_warning_indicator).mutate()
        icon.setTint(warningColor)
        warningTextView.run {
            setTextColor(warningColor)
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
    }

    fun setHelperText(text: String?) {
        // An empty string counts as no text, so setHelperText(null) hides the helper.
        helperTextView.setText(text.orEmpty())
        updateVisibility()
    }

    fun setErrorText(text: String?) {
        errorTextView.setText(text.orEmpty())
        updateVisibility()
    }

    fun removeError() {
        errorTextView.text = ""
        updateVisibility()
    }

    fun setWarningText(text: String?) {
        // If an error was showing, only the warning is visible after this call.
        warningTextView.setText(text.orEmpty())
        // clear error text, if any
        errorTextView.text = ""
        updateVisibility()
    }

    fun removeWarning() {
        warningTextView.text = ""
        updateVisibility()
    }

    fun updateWarningTxtViewVisibility(){
        warningTextView.apply {
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun updateErrorTxtViewVisibility(){
        errorTextView.apply {
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun updateHelperTxtViewVisibility(){
        helperTextView.apply {
            // With helper "Optional" and error "Required", only "Required" shows; clearing the
            // error brings "Optional" back.
            visibility = if (text.isNullOrEmpty() || !errorTextView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun updateVisibility() {
        updateWarningTxtViewVisibility()
        updateErrorTxtViewVisibility()
        updateHelperTxtViewVisibility()
        // Hide whole input helper view if all visibility specific texts are hidden
        setVisibility(
            if (helperTextView.visibility == View.VISIBLE || errorTextView.visibility == View.VISIBLE ||
                warningTextView.visibility == View.VISIBLE
            ) View.VISIBLE else View.GONE
        )
    }
}
