/*
 * Gives reflective access to the lastSynchronized RealmInstant of a ForeignAccount through a
 * single shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountLastSynchronizedProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "lastSynchronized",
        "getLastSynchronized()Lio/realm/kotlin/types/RealmInstant;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).lastSynchronized
    /**
     * Only a non-null RealmInstant passes this cast; null or any other type throws and the account
     * keeps its old value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).lastSynchronized = value as RealmInstant
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountLastSynchronizedProperty()
    }
}
