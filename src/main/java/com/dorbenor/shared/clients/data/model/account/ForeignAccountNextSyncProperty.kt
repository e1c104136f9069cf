/*
 * Exposes the nextSync RealmInstant of a ForeignAccount for reflective reading and writing through
 * one shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountNextSyncProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "nextSync",
        "getNextSync()Lio/realm/kotlin/types/RealmInstant;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).nextSync
    /**
     * Null or a non-RealmInstant value fails this cast and throws, so the scheduled time is never
     * cleared here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).nextSync = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountNextSyncProperty()
    }
}
