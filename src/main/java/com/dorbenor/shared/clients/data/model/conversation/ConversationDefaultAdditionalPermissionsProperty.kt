/*
 * Provides a mutable property reference for Conversation.defaultAdditionalPermissions, whose
 * elements are Permission rather than the ParticipantPermissions held by additionalPermissions.
 */
package com.dorbenor.shared.clients.data.model.conversation

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

@Suppress("ClassName")
internal object ConversationDefaultAdditionalPermissionsProperty : MutablePropertyReference1Impl(
    Conversation::class.java,
    "defaultAdditionalPermissions",
    "getDefaultAdditionalPermissions()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Conversation).defaultAdditionalPermissions
    }

    /**
     * Set swaps in a whole new list object; the erased element type is not checked by the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Conversation).defaultAdditionalPermissions = value as RealmList<com.dorbenor.shared.clients.data.model.conversation.Permission>
    }

}
