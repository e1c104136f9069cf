/*
 * Reads and writes the lastChanged timestamp of a ForeignAccount, a RealmInstant, through one
 * shared property-reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountLastChangedProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "lastChanged",
        "getLastChanged()Lio/realm/kotlin/types/RealmInstant;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).lastChanged
    /**
     * The cast is to non-null RealmInstant, so passing null or another time type throws rather
     * than clearing the timestamp.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).lastChanged = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountLastChangedProperty()
    }
}
