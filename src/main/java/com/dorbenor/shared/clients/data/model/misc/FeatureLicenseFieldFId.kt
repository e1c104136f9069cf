package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.fId] used in the Realm field map.
 */
internal object FeatureLicenseFieldFId : MutablePropertyReference1Impl(FeatureLicense::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
    /**
     * The receiver must be a FeatureLicense; any other object makes the cast throw
     * ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).fId

    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).fId = value as String
    }
}
