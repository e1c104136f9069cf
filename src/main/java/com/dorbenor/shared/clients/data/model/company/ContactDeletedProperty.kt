/*
 * Gives Contact.deleted a mutable property reference; set unboxes its argument as Boolean, so a
 * null or non-Boolean value fails the cast.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactDeletedProperty : MutablePropertyReference1Impl(Contact::class.java, "deleted", "getDeleted()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).deleted
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).deleted = value as Boolean
    }
}
