/*
 * Turns an attribute value of any type into display text by matching its runtime type and handing
 * it to the date, time, number, boolean or collection formatters.
 */
package com.dorbenor.android.core.extension

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time
import io.dorbenor.shared.utils.TimeUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale
import com.soywiz.klock.Date as KlockDate

/**
 * Branches are tried top to bottom. Sets become lists first. Doubles keep at most two decimals
 * with default-locale grouping, so 1234.5 gives 1,234.5 in English and 1.234,5 in German. Null
 * falls to else and gives "null".
 */
fun getFormattedAttributeValue(value: Any?) =
    when (value) {
        is Date -> value.format()
        is KlockDate -> value.toJavaDate().format()
        is Time -> TimeUtil.toTimeString(value)
        is DateTime -> value.toSLDate().format()
        is Double -> DecimalFormat("#,###.##", DecimalFormatSymbols(Locale.getDefault())).format(value)
        is Boolean -> if (value) ResourceHelper.get("yes") else ResourceHelper.get("no")
        is Set<*> -> value.toList().toCommaSeparatedString()
        is List<*> -> value.toCommaSeparatedString()
        else -> value.toString()
    }
