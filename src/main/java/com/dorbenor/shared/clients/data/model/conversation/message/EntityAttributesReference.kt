/*
 * Singleton mutable property reference for ActionResultMessage.entityAttributes, a
 * RealmList<EntityAttribute>; get and set cast the receiver to ActionResultMessage.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EntityAttributesReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "entityAttributes",
    "getEntityAttributes()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).entityAttributes

    /**
     * Generic element types are erased, so the cast checks only for RealmList, not its element
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).entityAttributes = value as RealmList<EntityAttribute>
    }
}
