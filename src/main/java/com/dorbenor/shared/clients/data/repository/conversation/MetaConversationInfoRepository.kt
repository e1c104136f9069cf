/*
 * Binds the generic EntityRepository to MetaConversationInformation: create supplies blank
 * instances and classType names the stored class, while save passes an entity straight to the base
 * addToRealm and returns whatever that call gives back.
 */
package com.dorbenor.shared.clients.data.repository.conversation

import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.repository.EntityRepository
import io.realm.kotlin.TypedRealm
import kotlin.reflect.KClass

class MetaConversationInfoRepository (realm: TypedRealm) : EntityRepository<MetaConversationInformation>(realm) {

    override fun create(): MetaConversationInformation {
        return MetaConversationInformation()
    }

    override val classType: KClass<MetaConversationInformation> get() {
        return MetaConversationInformation::class
    }

    fun save(entity: MetaConversationInformation): MetaConversationInformation {
        return super.addToRealm(entity)
    }
}
