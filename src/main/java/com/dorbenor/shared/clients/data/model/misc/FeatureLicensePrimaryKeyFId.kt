package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.fId] used as the Realm primary key.
 */
internal object FeatureLicensePrimaryKeyFId : MutablePropertyReference1Impl(FeatureLicense::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).fId

    /**
     * Writes the same fId property as FeatureLicenseFieldFId, so both references read and change
     * one value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).fId = value as String
    }
}
