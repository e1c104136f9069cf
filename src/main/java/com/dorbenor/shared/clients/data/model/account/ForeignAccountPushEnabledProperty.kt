/*
 * Reflective read and write of the Boolean pushEnabled flag of a ForeignAccount through one
 * reusable reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountPushEnabledProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "pushEnabled",
        "getPushEnabled()Z", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).pushEnabled
    /**
     * The Boolean cast rejects null and other types by throwing, leaving the flag unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).pushEnabled = value as Boolean
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountPushEnabledProperty()
    }
}
