/*
 * Wraps the nullable String syncStatusValue of a FeatureLicense for generic get and set calls.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.syncStatusValue] used in the Realm field map.
 */
internal object FeatureLicenseFieldSyncStatusValue : MutablePropertyReference1Impl(FeatureLicense::class.java, "syncStatusValue", "getSyncStatusValue()Ljava/lang/String;", 0) {
    /**
     * The receiver must be a FeatureLicense, otherwise ClassCastException is thrown.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).syncStatusValue

    /**
     * Null clears the status, and a non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).syncStatusValue = value as String?
    }
}
