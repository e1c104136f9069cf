/*
 * Reflective access to the entityAttributes list of a ForeignAccount, letting callers read it or
 * replace the whole list through one shared reference object.
 */
package com.dorbenor.shared.clients.data.model.account

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountEntityAttributesProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "entityAttributes",
        "getEntityAttributes()Lio/realm/kotlin/types/RealmList;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).entityAttributes
    /**
     * Generic types are erased at runtime, so this cast only checks for RealmList; element types
     * are not verified here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).entityAttributes = value as RealmList<EntityAttribute>
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountEntityAttributesProperty()
    }
}
