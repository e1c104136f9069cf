/*
 * Converts untyped values to numbers, booleans, dates and times without throwing; an unsupported
 * type or an unparsable string yields null.
 */
package io.dorbenor.shared.utils.extensions

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time

import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.DateUtil
import io.dorbenor.shared.utils.TimeUtil

/**
 * Numbers are returned as they are, so an Int stays an Int, while strings always become Double,
 * for example "3" gives 3.0.
 */
fun Any.toNumber(): Number? {
    return when (this) {
        is String -> this.toDoubleOrNull()
        is Number -> this
        else -> null
    }
}
/**
 * Other numbers are truncated, so 2.9 gives 2, but the string "2.9" gives null because it is not
 * integer text.
 */
fun Any.toInt(): Int? {
    return when (this) {
        is Int -> this
        is Number -> this.toInt()
        is String -> this.toIntOrNull()
        else -> null
    }
}
fun Any.toLong(): Long? {
    return when (this) {
        is Long -> this
        is Number -> this.toLong()
        is String -> this.toLongOrNull()
        else -> null
    }
}
fun Any.toDouble(): Double? {
    return when (this) {
        is Double -> this
        is Number -> this.toDouble()
        is String -> this.toDoubleOrNull()
        else -> null
    }
}
/**
 * Any value that is not a Time is stringified and parsed. Only IllegalArgumentException is caught;
 * it is logged with a stack trace and turned into null.
 */
fun Any.toTime(): Time? {
    if (this is Time) return this
    return try {
        TimeUtil.parseTimeString(this.toString())
    } catch (e: IllegalArgumentException) {
        getLogger(this).error(Exception("automatic stacktrace")) { "Trying to magic cast the result" + this + " but the value is not valid for TIME." }
        null
    }
}
/**
 * Only exact "true" or "false" strings convert, so "TRUE" or "1" give null.
 */
fun Any.toBoolean(): Boolean? {
    return when (this) {
        is Boolean -> this
        is String -> this.toBooleanStrictOrNull()
        else -> null
    }
}
fun Any.toDate(): Date? {
    return when (this) {
        is Date -> this
        is DateTime -> this.date
        is String -> DateUtil.toDate(this)
        else -> null
    }
}
fun Any.isEmptyString(): Boolean {
    return this is String && this.isEmpty()
}
