package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.used] used in the Realm field map.
 */
internal object FeatureLicenseFieldUsed : MutablePropertyReference1Impl(FeatureLicense::class.java, "used", "getUsed()Ljava/lang/Integer;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).used

    /**
     * Null is stored unchanged; no conversion is done, so a non-Int value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).used = value as Int?
    }
}
