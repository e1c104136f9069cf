/*
 * Exposes the nullable Long expSettingTime of a FeatureLicense as a mutable property reference for
 * untyped access.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.expSettingTime] used in the Realm field map.
 */
internal object FeatureLicenseFieldExpSettingTime : MutablePropertyReference1Impl(FeatureLicense::class.java, "expSettingTime", "getExpSettingTime()Ljava/lang/Long;", 0) {
    /**
     * A receiver of the wrong type throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).expSettingTime

    /**
     * Passing null is allowed, but an Int instead of a Long fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).expSettingTime = value as Long?
    }
}
