/*
 * Wraps the nullable RealmInstant expireDate of a FeatureLicense so that untyped code can read and
 * replace it.
 */
package com.dorbenor.shared.clients.data.model.misc

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.expireDate] used in the Realm field map.
 */
internal object FeatureLicenseFieldExpireDate : MutablePropertyReference1Impl(FeatureLicense::class.java, "expireDate", "getExpireDate()Lio/realm/kotlin/types/RealmInstant;", 0) {
    /**
     * The receiver cast throws ClassCastException unless it is a FeatureLicense.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).expireDate

    /**
     * Null clears the date, and any value that is not a RealmInstant fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).expireDate = value as RealmInstant?
    }
}
