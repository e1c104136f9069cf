package com.dorbenor.shared.clients.data.model.conversation.message

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object RequestActionMessageFieldActions : MutablePropertyReference1Impl(
    RequestActionMessage::class.java,
    "actions",
    "getActions()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RequestActionMessage).actions
    /**
     * Only the outer RealmList type is checked. A list with the wrong element types passes here
     * and fails later on element access.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RequestActionMessage).actions = uncheckedCast(value as RealmList<*>?)
    }

    // The element type is erased at runtime; the list is handed over as the property's own type.
    @Suppress("UNCHECKED_CAST")
    private fun <T> uncheckedCast(value: Any?): T = value as T
}
