/*
 * Reflective get and set for the modified RealmInstant of a ForeignAccount, exposed as one shared
 * reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountModifiedProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "modified",
        "getModified()Lio/realm/kotlin/types/RealmInstant;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).modified
    /**
     * The non-null RealmInstant cast means a null value throws instead of erasing the modification
     * time.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).modified = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountModifiedProperty()
    }
}
