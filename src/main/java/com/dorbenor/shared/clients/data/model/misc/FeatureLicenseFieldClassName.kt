/*
 * Gives untyped get and set access to the nullable String className of a FeatureLicense.
 */
package com.dorbenor.shared.clients.data.model.misc

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Property reference to [FeatureLicense.className] used in the Realm field map.
 */
internal object FeatureLicenseFieldClassName : MutablePropertyReference1Impl(FeatureLicense::class.java, "className", "getClassName()Ljava/lang/String;", 0) {
    /**
     * Any receiver that is not a FeatureLicense throws ClassCastException here.
     */
    override fun get(receiver: Any?): Any? = (receiver as FeatureLicense).className

    /**
     * Storing null is allowed, and a non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as FeatureLicense).className = value as String?
    }
}
