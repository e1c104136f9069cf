/*
 * Converts dynamic attribute values to display strings and turns widget input back into typed
 * values. getValueOrEmpty renders a ValueAttribute by its type, and it joins lists and sets with
 * getStringValue. getValue reads a widget's current state and passes text through getTypedValue,
 * which parses it according to the schema's value type. Collections use "," both when joined and
 * when split back into elements.
 */
package com.dorbenor.android.views.dynamicattributes

import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.android.views.layouts.DateSelectionView
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.utils.TimeUtil

import java.text.NumberFormat
import java.text.ParseException

object ViewProviderUtilKt {

    /**
     * A null attribute or null value gives "". DOUBLE is rounded to two places in the default
     * locale, so 3.14159 becomes "3.14". BOOLEAN maps to the localized yes or no string.
     */
    fun getValueOrEmpty(attribute: ValueAttribute<*>?): String {
        return if (attribute?.value == null) {
            ""
        } else {
            when (attribute.type) {
                AttributeValueType.LIST -> getStringValue(attribute.value as List<*>)
                AttributeValueType.SET -> getStringValue((attribute.value as Set<*>).toList())
                AttributeValueType.DOUBLE -> String.format("%.2f", attribute.value)
                AttributeValueType.BOOLEAN -> ResourceHelper.get(if (attribute.value as Boolean) R.string.yes else R.string.no)
                AttributeValueType.DATE_TIME -> (attribute.value as DateTime).format(DateUtil.getStandardDateTimeFormatString())
                AttributeValueType.DATE -> io.dorbenor.shared.utils.DateUtil.toString(attribute.value as Date)
                AttributeValueType.TIME -> TimeUtil.toTimeString(attribute.value as Time)
                else -> attribute.value.toString()
            }
        }
    }

    /**
     * The first matching widget class wins. CompoundButton is itself a TextView, so it must be
     * tested before the TextView branch, or a checkbox would return its label text instead of a
     * Boolean. A widget of an unmatched class returns null.
     */
    fun getValue(attribute: DynamicValueType<*>, view: View?): Any? {
        return when (view) {
            is CompoundButton -> view.isChecked
            is DateSelectionView -> view.getSelectedDate()?.let { DateUtil.toKlockDate(it) }
            is TextView -> {
                return (view as? TextView)?.let {
                    // For list and set types, "a,b," splits to ["a","b"] because trailing empty
                    // parts are dropped. "a,,b" keeps an empty middle entry, which getTypedValue
                    // turns into null.
                    return when (attribute) {
                        is DynamicListType<*>, is DynamicSetType<*> -> getTypedValue(
                            attribute,
                            it.text.toString().split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        )
                        else -> getTypedValue(attribute, it.text.toString())
                    }
                }

            }
            is DorbenorTextField -> {
                (view as? DorbenorTextField)?.let {
                    // editView!! throws if the field has no edit view. The same comma-splitting
                    // rules as the TextView branch apply.
                    return when (attribute) {
                        is DynamicListType<*>, is DynamicSetType<*> -> getTypedValue(
                            attribute,
                            it.editView!!.text.toString()
                                .split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        )
                        else -> getTypedValue(attribute, it.editView!!.text.toString())
                    }
                }
            }
            is Spinner -> (view as? Spinner)!!.selectedItem
            else -> null
        }
    }

    /**
     * Each entry is typed on its own by the single-string overload, so blank entries become null
     * elements.
     */
    fun getTypedValue(attribute: DynamicValueType<*>, values: Array<String>): List<Any?> {
        return values.map { getTypedValue(attribute, it) }
    }

    /**
     * Joins non-null elements with "," using toString, and null elements are skipped, so [1, null,
     * 2] gives "1,2".
     */
    fun getStringValue(values: List<*>): String {
        val stringBuilder = StringBuilder()

        values.forEach { value -> value?.let { stringBuilder.append(it.toString()).append(",") } }

        if (stringBuilder.length > 1) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }

        return stringBuilder.toString()
    }


    /**
     * Null, empty or blank input returns null before any parsing. INTEGER throws
     * NumberFormatException for text like "12a". BOOLEAN stays a string. A CURRENCY enumeration
     * needs the exact Currency name, and an unknown name gives null. DOUBLE is parsed in the
     * default locale and may stop early, so "12abc" gives 12.0. Text it cannot parse at all is
     * returned unchanged as a String.
     */
    fun getTypedValue(attribute: DynamicValueType<*>, value: String?): Any? {
        return if (value == null || value.trim { it <= ' ' }.isEmpty()) {
            null
        } else {
            when (attribute.valueType) {
                AttributeValueType.BOOLEAN -> value
                AttributeValueType.INTEGER -> value.trim().toInt()
                AttributeValueType.ENUMERATION -> {
                    if (attribute.displayHints.contains("CURRENCY")) {
                        try {
                            Currency.valueOf(value)
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        value
                    }
                }
                AttributeValueType.DATE -> DateUtil.toDate(value)?.let { DateUtil.toKlockDate(it) }
                AttributeValueType.DOUBLE -> try {
                    NumberFormat.getInstance().parse(value)?.toDouble()
                } catch (e: ParseException) {
                    value
                }
                else -> value
            }
        }
    }
}
