/*
 * Deletes a message together with its native message: deleting by fId fetches the message first
 * and returns false when none is found, and deleting an entity removes any attached native message
 * before returning the base repository's result.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteLatest
import io.realm.kotlin.TypedRealm

class BaseMessageRepository(realm: TypedRealm) :
    EntityRepository<BaseMessage>(realm) {

    override fun create() = BaseMessage()

    override fun delete(fId: String): Boolean {

        return fetch(fId)?.let { delete(it) } ?: false
    }

    override fun delete(entity: BaseMessage): Boolean {

        entity.nativeMessage?.let {
            realm.deleteLatest(it)
        }
        return super.delete(entity)
    }

    override val classType get() = BaseMessage::class
}
