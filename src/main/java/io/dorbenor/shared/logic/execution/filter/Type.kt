/*
 * Converts template values into attribute value types. The type filter reads a type name,
 * optionally ending in ?, and passes the subject to the nullable translateValue. That overload
 * rejects null or empty strings unless nullable, and otherwise delegates to the non-null overload.
 * The non-null overload parses strings and converts between Date, DateTime and epoch milliseconds,
 * while parseTo parses strings alone into a Comparable.
 */
package io.dorbenor.shared.logic.execution.filter

import com.soywiz.klock.Date
import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.parseDate
import com.soywiz.klock.parseTime

import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logic.execution.NonOptionalValueMissingException
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.TimeSerializer

import korlibs.template.Filter

/**
 * Candidate target types for the type filter, matched by their lowercased enum name.
 */
val types = listOf(
    AttributeValueType.TEXT,
    AttributeValueType.INTEGER,
    AttributeValueType.LONG,
    AttributeValueType.DOUBLE,
    AttributeValueType.BOOLEAN,
    AttributeValueType.DATE,
    AttributeValueType.DATE_TIME,
    AttributeValueType.TIME,
    AttributeValueType.LIST
)

/**
 * The type name matches case-insensitively; a name not in types makes first throw
 * NoSuchElementException.
 */
val type = Filter("type") {
    // Only a String first argument is accepted; a missing argument or a non-string value throws.
    val name = args.firstOrNull() as? String
        ?: throw IllegalArgumentException("filter 'type' needs string parameter for resulting type")
    // a trailing "?" marks the resulting type as nullable
    val type = types.first { type ->
        type.name.lowercase() == name.removeSuffix("?").lowercase()
    }
    subject.translateValue(type, nullable = name.endsWith("?"))
}

fun Any.translateValue(valueType: AttributeValueType): Any {
    return if (this is String) {
        when (valueType) {
            AttributeValueType.INTEGER -> this.toInt()
            AttributeValueType.LONG -> this.toLong()
            AttributeValueType.DOUBLE -> this.toDouble()
            AttributeValueType.DATE_TIME -> DateTimeSerializer.parse(this).utc
            AttributeValueType.DATE -> DateFormat.FORMAT_DATE.parseDate(this)
            else -> this
        }
    } else if (this is Date) {
        when (valueType) {
            AttributeValueType.DATE_TIME -> this.dateTimeDayStart
            // An INTEGER target still yields a Long, holding the epoch milliseconds at the start
            // of that day.
            AttributeValueType.LONG, AttributeValueType.INTEGER -> this.dateTimeDayStart.unixMillisLong
            else -> this
        }
    } else if (this is DateTime) {
        when (valueType) {
            AttributeValueType.DATE -> this.date
            AttributeValueType.LONG, AttributeValueType.INTEGER -> this.unixMillisLong
            else -> this
        }
    } else {
        this
    }
}

fun Any?.translateValue(valueType: AttributeValueType, nullable: Boolean): Any? =
    when {
        // For example, "" with nullable true is returned untranslated as "", while "5" with
        // INTEGER becomes 5.
        this != null && (this !is String || this.isNotEmpty()) -> translateValue(valueType)
        !nullable -> throw NonOptionalValueMissingException(null)
        else -> this // null or empty string
    }

fun String.parseTo(valueType: AttributeValueType): Comparable<*> {
    return when (valueType) {
        AttributeValueType.TEXT -> this
        AttributeValueType.INTEGER -> this.toInt()
        AttributeValueType.LONG -> this.toLong()
        AttributeValueType.DOUBLE -> this.toDouble()
        // toBoolean gives true only for "true", ignoring case; any other text becomes false.
        AttributeValueType.BOOLEAN -> this.toBoolean()
        AttributeValueType.DATE -> DateFormat.FORMAT_DATE.parseDate(this)
        AttributeValueType.DATE_TIME -> DateTimeSerializer.parse(this).utc
        AttributeValueType.TIME -> TimeSerializer.DEFAULT_FORMAT.parseTime(this)
        else -> throw IllegalArgumentException("class $valueType not supported")
    }
}
