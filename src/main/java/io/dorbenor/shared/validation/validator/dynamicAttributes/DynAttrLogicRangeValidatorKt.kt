package io.dorbenor.shared.validation.validator.dynamicAttributes

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

/**
 * compare value and threshold.
 * two types with these combinations are supported:
 * - threshold: Int - value: List, Text (lengths are compared) | Int, Double, Long
 * - threshold: Double - value: Double; threshold: Long - value: Long
 * - threshold: Date - value: Date; threshold: DateTime - value: DateTime
 */
@Suppress("UNCHECKED_CAST")
internal operator fun Any.compareTo(thresholdValue: Any?): Int =
    if (thresholdValue is RangeValue) {
        // RangeValue is unwrapped on either side before dispatching on type.
        this.compareTo(thresholdValue.value)
    } else when {
        this is RangeValue -> this.value.compareTo(thresholdValue)
        // Lists and strings compare their size or length against an Int threshold, so "abc"
        // against 2 gives a positive result.
        this is List<*> -> this.size.compareTo(thresholdValue as Int)
        this is String -> this.length.compareTo(thresholdValue as Int)
        this is Int -> this.compareTo(thresholdValue as Int)
        // A threshold that is not a Double is cast to Int. A threshold of any other type throws
        // ClassCastException.
        this is Double -> (thresholdValue as? Double)?.let { this.compareTo(it) } ?: this.compareTo(
            thresholdValue as Int
        )

        this is Long -> (thresholdValue as? Long)?.let { this.compareTo(it) } ?: this.compareTo(
            thresholdValue as Int
        )

        this is Date -> this.compareTo(thresholdValue as Date)
        this is DateTime -> this.compareTo(thresholdValue as DateTime)
        else -> throw IllegalArgumentException("type ${this::class} not supported")
    }
