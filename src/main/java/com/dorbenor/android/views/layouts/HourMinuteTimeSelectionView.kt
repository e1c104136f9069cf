package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorInt

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionTimeInputBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.soywiz.klock.Time

import io.dorbenor.shared.utils.DateUtil

class HourMinuteTimeSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), MaterialTimePickerDialog.OnTimeChangedListener {

    var errorColor = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    var warningColor = ResourceHelper.getColor(R.color.warning_color)
    val binding: LayoutRequestActionTimeInputBinding
    var materialTimeDialog: MaterialTimePickerDialog? = null
    var onError: Boolean = false
    var label: String? = null
    var helperText: CharSequence? = null

    /**
     * Callback interface for time changes
     */
    var onTimeChangedListener: MaterialTimePickerDialog.OnTimeChangedListener? = null

    init {
        binding = LayoutRequestActionTimeInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Creates the dialog once and reuses it, so the min, max, disabled days, colour and selection
     * set through this view stay in effect between shows. This view, which implements
     * OnTimeChangedListener, is passed to the dialog's constructor.
     */
    fun getDatePickerDialog(): MaterialTimePickerDialog {
        if (materialTimeDialog == null) {
            materialTimeDialog = MaterialTimePickerDialog(null, this)
        }
        return materialTimeDialog!!
    }

    /**
     * Shows the time picker dialog
     */
    fun showDatePickerDialog(showMinutesView: Boolean = false) {
        // Skips the call while the dialog is already shown, so a repeated tap does not open it a
        // second time.
        if (!getDatePickerDialog().isShown()) {
            getDatePickerDialog().show(context, showMinutesView)
        }
    }

    /**
     * Returns the selected time
     */
    fun getSelectedTime() = getDatePickerDialog().selectedTime

    /**
     * Sets the minimum time this field can pick
     */
    fun setMinimumTime(minDate: Time) = getDatePickerDialog().setMinTime(minDate)

    /**
     * Sets the maximum time this field can pick
     */
    fun setMaximumTime(maxDate: Time) = getDatePickerDialog().setMaxTime(maxDate)

    /**
     * Sets the disabled days in picker dialog
     */
    fun setDisabledDays(disabledDayNames: Set<String>) = getDatePickerDialog().setDisabledDayNames(disabledDayNames)

    /**
     * Sets selection color for date picker dialog
     */
    fun setSelectionColor(@ColorInt color: Int) = getDatePickerDialog().setSelectionColor(color)

    /**
     * Keeps the dialog's selection and the hour and minute fields in step. A null time clears both
     * fields back to the "HH" and "MM" placeholders.
     */
    fun setSelectedTime(time: Time?) {
        getDatePickerDialog().selectedTime = time
        binding.run {
            val selectedHour: String?
            val selectedMinute: String?
            if (time != null) {
                // Uses hourAdjusted rather than hour for the displayed hour.
                selectedHour = DateUtil.to2LetterNumber(time.hourAdjusted)
                selectedMinute = DateUtil.to2LetterNumber(time.minute)
            } else {
                selectedHour = "HH"
                selectedMinute = "MM"
            }

            tvHour.text = selectedHour
            tvMinute.text = selectedMinute
        }
    }

    fun setDefaultTime(time: Time?) {
        getDatePickerDialog().setPreSelectedTime(time)
    }

    /**
     * Makes this view look disabled
     */
    fun setAsDisabled(isDisabled: Boolean) {
        binding.ivLock.visibility = if (isDisabled) View.VISIBLE else View.GONE
    }

    /**
     * Lock image view is used to set hint in view
     */
    fun getHintView(): ImageView = binding.ivLock

    /**
     * Re-applies label and helperText here, because they may have been set on the fields before
     * inflation finished.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setLabelText(label)
        setHelpText(helperText)
        updateBottomViewVisibility()
        binding.run {
            // Clears any error colouring before opening the picker. The hour field opens the
            // default view, and the minute field opens the minutes view.
            hourContainer.setOnClickListener {
                setNormalViewState()
                showDatePickerDialog()
            }
            minuteContainer.setOnClickListener {
                setNormalViewState()
                showDatePickerDialog(true)
            }
        }
    }

    /**
     * Removes error and invokes updateBottomViewVisibility
     */
    fun removeError() {
        onError = false
        setNormalViewState()
        updateBottomViewVisibility()
    }

    /**
     * Sets error on view and invokes updateBottomViewVisibility
     */
    fun setError(error: String?) {
        onError = true
        setErrorViewState(error)
        updateBottomViewVisibility()
    }

    /**
     * A warning replaces any error. setNormalViewState hides txtWarningText, so the warning text
     * must be made visible after that call.
     */
    fun setWarning(warning: String?) {
        onError = false
        setNormalViewState()
        binding.run {
            txtWarningText.visibility = View.VISIBLE
            // A null warning keeps the previous warning text.
            if (warning != null) txtWarningText.text = warning
        }
        showWarningIndicator()
    }

    /**
     * Updates UI colors according to error state and sets error message if specified any
     */
    private fun setErrorViewState(errorText: String?) {
        binding.run {
            // Apply error color to text views
            txtLabel.setTextColor(errorColor)
            txtHelpText.setTextColor(errorColor)

            // A null error keeps the current help text and only recolours it.
            if (errorText != null) {
                txtHelpText.text = errorText
            }

            // Apply error background colors
            hourContainer.background = getBackGroundDrawable(ColorUtil.getColorWithAlpha(errorColor, 0.08f))
            // The error background is the error colour at 8% opacity.
            minuteContainer.background = getBackGroundDrawable(ColorUtil.getColorWithAlpha(errorColor, 0.08f))
        }
    }

    /**
     * Resets UI colors to the normal state
     */
    fun setNormalViewState() {
        binding.run {
            // Reset text view colors
            txtLabel.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            txtHelpText.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_99))
            txtWarningText.visibility = View.GONE

            // Restores the helper text that an error message may have replaced.
            txtHelpText.text = helperText

            // Reset background colors error state
            hourContainer.background = getBackGroundDrawable(ResourceHelper.getColor(R.color.light_gray_700))
            minuteContainer.background = getBackGroundDrawable(ResourceHelper.getColor(R.color.light_gray_700))
        }
    }

    fun showWarningIndicator() {
        // Mutates the drawable so the tint does not change other users of the same shared drawable
        // state.
        val warningIcon = ResourceHelper.getDrawable(R.drawable.ic_warning_indicator).mutate()
        warningIcon.setTint(warningColor)
        binding.txtWarningText.run {
            visibility = View.VISIBLE
            setTextColor(warningColor)
            setCompoundDrawablesWithIntrinsicBounds(warningIcon, null, null, null)
        }
    }

    /**
     * Creates background drawable according to specified color and returns it
     *
     * @return A Drawable having the specified background color
     */
    fun getBackGroundDrawable(dynamicBackgroundColor: Int): Drawable {
        return GradientDrawable().apply {
            setColor(dynamicBackgroundColor)
            cornerRadius = getPxForDp(4f)
        }
    }

    /**
     * Sets the label text and makes label visible if it is specified
     */
    fun setLabelText(labelText: String?) {
        label = labelText
        binding.txtLabel.apply {
            if (labelText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = labelText
            }
        }
    }

    /**
     * Sets the help text and makes bottom text view visible if it is specified
     */
    fun setHelpText(helpText: CharSequence?) {
        helperText = helpText
        binding.txtHelpText.apply {
            if (helpText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = helpText
            }
        }
    }

    /**
     * Shows the help text view only if it has text
     */
    fun updateBottomViewVisibility() {
        binding.txtHelpText.apply {
            // Checks whatever text is currently shown, which may be an error message rather than
            // helperText.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Updates the displayed fields before notifying the outer listener.
     */
    override fun onTimeSelected(time: Time) {
        setSelectedTime(time)
        onTimeChangedListener?.onTimeSelected(time)
    }

    override fun onTimeSelectionRemoved() {
        setSelectedTime(null)
        onTimeChangedListener?.onTimeSelectionRemoved()
    }
}
