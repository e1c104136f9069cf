/*
 * Wraps the nullable Boolean boolLicenseAllowed of a FeatureLicense as a mutable property
 * reference with one receiver.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.boolLicenseAllowed] used in the Realm field map.
 */
internal object FeatureLicenseFieldBoolLicenseAllowed : MutablePropertyReference1Impl(FeatureLicense::class.java, "boolLicenseAllowed", "getBoolLicenseAllowed()Ljava/lang/Boolean;", 0) {
    /**
     * The receiver cast fails with ClassCastException for other types.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).boolLicenseAllowed

    /**
     * Null is accepted, which matches the boxed Boolean return in the descriptor.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).boolLicenseAllowed = value as Boolean?
    }
}
