/*
 * Lets callers read and write the nullable Int allowedMaximum of a FeatureLicense through an
 * untyped property reference.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.allowedMaximum] used in the Realm field map.
 */
internal object FeatureLicenseFieldAllowedMaximum : MutablePropertyReference1Impl(FeatureLicense::class.java, "allowedMaximum", "getAllowedMaximum()Ljava/lang/Integer;", 0) {
    /**
     * A receiver that is not a FeatureLicense throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).allowedMaximum

    /**
     * Null clears the field, and a non-Int value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).allowedMaximum = value as Int?
    }
}
