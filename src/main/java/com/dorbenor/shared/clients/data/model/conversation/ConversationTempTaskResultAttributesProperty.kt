/*
 * Gives reflective read and write access to Conversation.tempTaskResultAttributes, a RealmList of
 * EntityAttribute imported from the attributes package.
 */
package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Reference to Conversation.tempTaskResultAttributes, the stored attributes of the temporary task
 * results.
 */
@Suppress("ClassName")
internal object ConversationTempTaskResultAttributesProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "tempTaskResultAttributes",
    "getTempTaskResultAttributes()Lio/realm/kotlin/types/RealmList;",
    0
) {
    /**
     * Returns the list held by the Conversation; receiver must be a Conversation or the cast
     * throws.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).tempTaskResultAttributes
    }

    /**
     * Only RealmList is checked here; the EntityAttribute element type is erased.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).tempTaskResultAttributes = value as RealmList<EntityAttribute>
    }

}
