/*
 * Reads and writes the nullable String expSettingExpireBeginValue of a FeatureLicense through a
 * property reference that takes the license as its receiver.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.expSettingExpireBeginValue] used in the Realm field map.
 */
internal object FeatureLicenseFieldExpSettingExpireBeginValue : MutablePropertyReference1Impl(FeatureLicense::class.java, "expSettingExpireBeginValue", "getExpSettingExpireBeginValue()Ljava/lang/String;", 0) {
    /**
     * Casting the receiver throws ClassCastException for anything but FeatureLicense.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).expSettingExpireBeginValue

    /**
     * Null clears the value, and any non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).expSettingExpireBeginValue = value as String?
    }
}
