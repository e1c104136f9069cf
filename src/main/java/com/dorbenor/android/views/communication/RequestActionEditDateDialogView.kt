/*
 * Edits a dynamic attribute as a date through a picker container. init inflates the layout and
 * sets the default date from the existing value or a relative minimum. bind applies the type,
 * selects the existing date and sets the warning colour. updateDynamicValueType turns the type's
 * constraints into picker bounds and disabled weekdays and applies label, help text, read-only and
 * hidden state. Picker callbacks report getValue to eventListener. getValue converts the picked
 * Java Date to a klock Date, and violations are delegated to the container.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorDateInputTextField
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.android.views.layouts.MaterialDatePickerDialog
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMax
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMin
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.validation.Violation
import java.util.Date

class RequestActionEditDateDialogView<T>(
    context: Context,
    val company: Company?,
    dynamicValueType: DynamicValueType<out T>,
    private val value: T?,
    pathToAttribute: List<String>
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute),
    MaterialDatePickerDialog.OnDateChangedListener, MayContainEditText {

    private val value_txt: DorbenorEditText
    private val value_container: BrandedDorbenorDateInputTextField

    init {
        // Inflating into this view must happen before the findViewById lookups below.
        LayoutInflater.from(context).inflate(R.layout.layout_request_action_date_dialog_item, this)
        value_container = findViewById(R.id.value_container)
        value_txt = findViewById(R.id.value_txt)
        // Runs in init with the constructor arguments, before bind applies any min or max bounds.
        value_container.setDefaultDate(getDateToDisplay(dynamicValueType, value))
        value_container.onDateChangedListener = this
    }

    override fun bind() {
        updateDynamicValueType(dynamicValueType)
        value_container.setSelectedDate(getExistingDate(value))
        // Falls back to the app's warning colour resource when no company is given.
        value_container.setWarningColor(
            if (company != null)
                getCompanyWarningColor(company) else
                ResourceHelper.getColor(R.color.warning_color)
        )
    }

    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>) {
        applyConstraints(dynamicValueType.constraints)
        tag = dynamicValueType
        value_container.setHelpText(dynamicValueType.helpText ?: "")
        value_container.setLabelText(dynamicValueType.getFieldDescWithIndicator())
        // The hint only switches the birthday picker on; this method never switches it back for a
        // later type without the hint.
        if (dynamicValueType.displayHints.contains("YEAR_MONTH_DAY_PICKER"))
            value_container.setBirthDayPicker()
        setReadOnlyState(dynamicValueType.readOnly)
        value_container.visibility = if (dynamicValueType.hidden) GONE else VISIBLE
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        if (isReadOnly)
            // Reads the field dynamicValueType, not a parameter. setResult assigns the field
            // before calling updateDynamicValueType, so the new type's hints are used.
            // setAsDisabled gets false when TABLE_CALCULATION_FIELD is present and true otherwise.
            value_container.setAsDisabled(!dynamicValueType.displayHints.contains("TABLE_CALCULATION_FIELD"))
        else
            value_container.setAsEnabled()
        value_container.setReadOnly(isReadOnly)
        value_txt.setReadOnly(isReadOnly)
    }

    override fun onDateSelected(date: Date) {
        // The picked date argument is not used; the value is read back from the container through
        // getValue.
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
    }

    override fun onDateSelectionRemoved() {
        // After removal getValue returns null, so listeners receive null with true as the third
        // argument.
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
    }

    override fun getLastEditText() = value_txt

    override fun getHintView() = value_container.hintView

    fun getDateToDisplay(responseType: DynamicType<*>, existingValue: Any?): Date? =
        if (existingValue != null)
            getExistingDate(existingValue)
        else {
            var dateToReturn: Date? = null
            // min is read in its unit, e.g. min 3 days gives three days after now. If several
            // minimums exist, the last one wins.
            responseType.constraints.forEach {
                if (it is DynAttrRelativeDateMin) {
                    // A min of 2 in "weeks" gives 14 days after now; any unit other than weeks or
                    // years is counted as days.
                    dateToReturn = when (it.unit) {
                        "weeks" -> DateUtil.afterDays(Date(), it.min * 7)
                        "years" -> DateUtil.afterYears(Date(), it.min)
                        else -> DateUtil.afterDays(Date(), it.min)
                    }
                }
            }
            dateToReturn
        }

    /**
     * Accepts a ValueAttribute holding a klock Date, a bare klock Date or a java.util.Date;
     * anything else, including a ValueAttribute holding another type, gives null.
     */
    fun getExistingDate(existingValue: Any?): Date? {
        if (existingValue != null) {
            if (existingValue is ValueAttribute<*>) {
                val attributeValue = existingValue.value
                if (attributeValue is com.soywiz.klock.Date) {
                    return DateUtil.toJavaDate(attributeValue)
                }
            }
            if (existingValue is com.soywiz.klock.Date) {
                return DateUtil.toJavaDate(existingValue)
            }
            if (existingValue is Date) {
                return existingValue
            }
        }
        return null
    }

    override fun onViewVisible() {
        (context as Activity).hideSoftKeyboard()
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), false)
    }

    override fun displayViolations(violations: List<Violation>) {
        value_container.displayViolations(violations)
    }

    override fun setResult(
        value: Any?,
        dynamicValueType: DynamicValueType<*>,
        updateDynamicType: Boolean
    ) {
        if (updateDynamicType) {
            this.dynamicValueType = dynamicValueType as DynamicValueType<T>
            updateDynamicValueType(dynamicValueType)
        }
        // A null or unrecognised value clears the selected date.
        value_container.setSelectedDate(getExistingDate(value))
    }

    override fun getValue(): T? {
        val date = value_container.getSelectedDate() ?: return null
        // The date passes through DateUtil.endTime before conversion; a null from it also makes
        // the value null.
        return DateUtil.toKlockDate(DateUtil.endTime(date) ?: return null) as T?
    }

    /**
     * Bounds are relative to the current time at each call and are applied in list order, so a
     * later constraint of the same kind overwrites an earlier one. Only "days", "weeks" (times 7)
     * and "years" set a bound here; other units and other constraint types leave the container
     * unchanged.
     */
    fun applyConstraints(constraints: List<DynamicAttributeConstraint>) {
        constraints.forEach {
            when (it) {
                is DynAttrRelativeDateMin -> when (it.unit) {
                    "days" -> value_container.setMinimumDate(DateUtil.afterDays(Date(), it.min))
                    "weeks" -> value_container.setMinimumDate(
                        DateUtil.afterDays(
                            Date(),
                            it.min * 7
                        )
                    )
                    "years" -> value_container.setMinimumDate(DateUtil.afterYears(Date(), it.min))
                }
                is DynAttrRelativeDateMax -> when (it.unit) {
                    "days" -> value_container.setMaximumDate(DateUtil.afterDays(Date(), it.max))
                    "weeks" -> value_container.setMaximumDate(
                        DateUtil.afterDays(
                            Date(),
                            it.max * 7
                        )
                    )
                    "years" -> value_container.setMaximumDate(DateUtil.afterYears(Date(), it.max))
                }
                is DynAttrForbiddenWeekdays -> {
                    value_container.setDisabledDays(it.forbiddenWeekdays)
                }
            }
        }
    }

    override fun removeViolations() {
        value_container.removeError()
        // Passing an empty list makes the container clear its shown violations as well as its
        // error.
        value_container.displayViolations(mutableListOf())
    }
}
