/*
 * Gives get and set access to the nullable String expSettingTimeUnitValue of a FeatureLicense
 * through a reference with one receiver.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.expSettingTimeUnitValue] used in the Realm field map.
 */
internal object FeatureLicenseFieldExpSettingTimeUnitValue : MutablePropertyReference1Impl(FeatureLicense::class.java, "expSettingTimeUnitValue", "getExpSettingTimeUnitValue()Ljava/lang/String;", 0) {
    /**
     * Any receiver other than a FeatureLicense throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).expSettingTimeUnitValue

    /**
     * Null is accepted, and a non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).expSettingTimeUnitValue = value as String?
    }
}
