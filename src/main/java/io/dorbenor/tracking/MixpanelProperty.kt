/*
 * Pairs a typed property key with a value, checks the value on every set, and translates it for
 * sending.
 */
package io.dorbenor.tracking

import com.soywiz.klock.DateTime

import io.dorbenor.shared.logging.getLogger

class MixpanelProperty<DataType> internal constructor(
        val key: MixpanelPropertyKey<DataType>,
        private val initialValue: DataType
) {

    private var value: DataType? = null
    /**
     * log must stay declared before the init block, because initializers run in order and setValue
     * may log during construction.
     */
    private val log = getLogger(this)

    init {
        setValue(initialValue)
    }

    fun setValue(valueToSet: DataType) {
        // Infinite or NaN Double and Float values are rejected and logged; Double.NaN, for
        // example, is stored as null.
        val valueCorrect = when (valueToSet) {
            is Double -> !(valueToSet.isInfinite() || valueToSet.isNaN())
            is Float -> !(valueToSet.isInfinite() || valueToSet.isNaN())
            else -> true
        }
        if (valueCorrect) {
            value = valueToSet
        } else {
            log.warn { "an invalid value was given for property ${key}" }
            value = null
        }
    }

    fun getTranslatedValue(): Any? {
        // DateTime uses the pattern yyyy-MM-dd'T'HH:mm:ss, which carries no zone.
        var translatedValue: Any? = value
        translatedValue = when (translatedValue) {
            is DateTime -> translatedValue.format("yyyy-MM-dd'T'HH:mm:ss")
            is Boolean -> if (translatedValue) "Yes" else "No"
            else -> translatedValue
        }
        return translatedValue
    }

    /**
     * Equality and hash use initialValue rather than the current value, so a later setValue leaves
     * them unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MixpanelProperty<*>) return false

        if (key != other.key) return false
        if (initialValue != other.initialValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (initialValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MixpanelProperty(key=$key, initialValue=$initialValue)"
    }

}
