/*
 * Tag is a Realm-stored tag that converts to and from TagApiDTO and also acts as a search
 * suggestion. copyFrom fills the fields from a DTO and sets the sync status to UNCHANGED, while
 * toDTO builds a new DTO from the current fields. ATTRIBUTE_MAPPING pairs DTO property names with
 * the entity names that differ from them.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore

class Tag : RealmObject, DTOEntity<TagApiDTO>, SearchSuggestion {
    /**
     * Each new object gets a fresh id, and copyFrom replaces it only when isNew is true, so an
     * existing tag keeps its id.
     */
    override var fId: String = MyObjectId.get().toString()
    override var deleted = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var name: String? = null
    var color: String? = null
    var count: Int? = null

    /**
     * Ignore keeps these computed suggestion properties out of the Realm schema.
     */
    @Ignore
    override val title: String?
        get() = name

    @Ignore
    override val searchType: SearchSuggestionType
        get() = SearchSuggestionType.TAG

    override fun copyFrom(dto: TagApiDTO, isNew: Boolean) {
        if (isNew)
            fId = dto.id
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        // Data just copied from the DTO matches it, so it is marked UNCHANGED.
        syncStatusValue = SyncStatus.UNCHANGED.value
        count = dto.documentCounter
        name = dto.name
        color = dto.colorCode
    }

    override fun toDTO(): TagApiDTO {
        val dto = TagApiDTO()
        dto.id = fId
        dto.deleted = deleted
        dto.modified = modified?.toDateTime()
        dto.documentCounter = count
        dto.name = name
        dto.colorCode = color
        return dto
    }

    fun valid(): Boolean {
        // Returns false for an object that is no longer valid in Realm or that carries the
        // soft-delete flag.
        return isValid() && !deleted
    }

    companion object {
        /**
         * name needs no entry because it is spelled the same on both sides.
         */
        val ATTRIBUTE_MAPPING = mapOf(
                TagApiDTO::id.name to Tag::fId.name,
                TagApiDTO::colorCode.name to Tag::color.name,
                TagApiDTO::documentCounter.name to Tag::count.name
        )
    }
}
