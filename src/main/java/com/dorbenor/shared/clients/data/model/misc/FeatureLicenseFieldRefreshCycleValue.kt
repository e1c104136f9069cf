/*
 * Reads and writes the nullable String refreshCycleValue of a FeatureLicense through an untyped
 * property reference.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.refreshCycleValue] used in the Realm field map.
 */
internal object FeatureLicenseFieldRefreshCycleValue : MutablePropertyReference1Impl(FeatureLicense::class.java, "refreshCycleValue", "getRefreshCycleValue()Ljava/lang/String;", 0) {
    /**
     * A receiver that is not a FeatureLicense throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).refreshCycleValue

    /**
     * Setting null is allowed, and any non-String value throws on the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).refreshCycleValue = value as String?
    }
}
