/*
 * Exposes the nullable RealmInstant modified of a FeatureLicense as a mutable property reference
 * with one receiver.
 */
package com.dorbenor.shared.clients.data.model.misc

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.modified] used in the Realm field map.
 */
internal object FeatureLicenseFieldModified : MutablePropertyReference1Impl(FeatureLicense::class.java, "modified", "getModified()Lio/realm/kotlin/types/RealmInstant;", 0) {
    /**
     * Casting a receiver that is not a FeatureLicense throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).modified

    /**
     * Null is accepted, and a value that is not a RealmInstant fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).modified = value as RealmInstant?
    }
}
