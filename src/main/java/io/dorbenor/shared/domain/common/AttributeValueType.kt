package io.dorbenor.shared.domain.common

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time
import kotlinx.serialization.Serializable

/**
 * The value types of dynamic attributes. Serialized by name; EntityAttribute stores the ordinal.
 */
@Serializable
enum class AttributeValueType {
    TEXT,
    INTEGER,
    LONG,
    DOUBLE,
    BOOLEAN,
    DATE,
    DATE_TIME,
    TIME,
    LIST,
    SET,
    ENUMERATION;

    /** True when the value is one that this value type holds. */
    fun isInstance(value: Any?): Boolean = fromObject(value) == this

    companion object {
        /**
         * The value type of a runtime value, or null when no value type holds such a value.
         */
        fun fromObject(value: Any?): AttributeValueType? = when (value) {
            is String -> TEXT
            is Int -> INTEGER
            is Long -> LONG
            is Double, is Float -> DOUBLE
            is Boolean -> BOOLEAN
            is Date -> DATE
            is DateTime -> DATE_TIME
            is Time -> TIME
            is List<*> -> LIST
            is Set<*> -> SET
            is Enum<*> -> ENUMERATION
            else -> null
        }
    }
}
