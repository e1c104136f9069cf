package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.deleted] used in the Realm field map.
 */
internal object FeatureLicenseFieldDeleted : MutablePropertyReference1Impl(FeatureLicense::class.java, "deleted", "getDeleted()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).deleted

    /**
     * The value must be a non-null Boolean; null or any other type makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).deleted = value as Boolean
    }
}
