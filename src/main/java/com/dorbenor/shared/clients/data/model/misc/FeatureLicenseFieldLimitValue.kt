/*
 * Gives untyped read and write access to the nullable Int limitValue of a FeatureLicense.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.limitValue] used in the Realm field map.
 */
internal object FeatureLicenseFieldLimitValue : MutablePropertyReference1Impl(FeatureLicense::class.java, "limitValue", "getLimitValue()Ljava/lang/Integer;", 0) {
    /**
     * A receiver of any other type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).limitValue

    /**
     * Null is allowed, and a Long or other non-Int value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).limitValue = value as Int?
    }
}
