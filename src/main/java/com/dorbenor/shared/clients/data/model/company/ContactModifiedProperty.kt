/*
 * Mutable property reference to Contact.modified, a Realm RealmInstant timestamp; set casts its
 * value to non-null RealmInstant, so a null or differently typed time throws before assignment.
 */
package com.dorbenor.shared.clients.data.model.company

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactModifiedProperty : MutablePropertyReference1Impl(Contact::class.java, "modified", "getModified()Lio/realm/kotlin/types/RealmInstant;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).modified
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).modified = value as RealmInstant
    }
}
