package com.dorbenor.shared.clients.data.model.conversation

import com.dorbenor.shared.clients.data.model.Entity
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm-managed model; the empty constructor lets Realm instantiate it when reading stored
 * objects.
 */
open class MetaConversationInformation() : RealmObject, Entity {

    /**
     * Defaults to a freshly generated object id, so each new instance starts with its own primary
     * key.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    override var deleted: Boolean = false

    override var syncStatusValue: String? = null

    override var modified: RealmInstant? = null

    /**
     * ID to link this meta object with the conversation
     */
    var conversationId: String = ""

    /**
     * The identifier of the dto.
     */
    var identifier: String? = null

    var checkDocLicense = true

    var uploadAsTeam = false

    /**
     * Without an identifier the conversation is shared once it has been uploaded.
     */
    fun shouldShareAfterUpload() = identifier == null

}
