/*
 * Stores a request-action message as a Realm object and converts it to and from
 * RequestActionMessageDTO. Plain fields are kept as columns as they are. Enums, string lists, the
 * results map and the rule container are kept as string columns, and computed properties parse
 * them on every read and re-encode them on every write. copyFrom fills the object from a DTO and
 * marks it as unchanged for sync. toDTO builds a new DTO from the stored columns, including the
 * nested actions.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toDTOs
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.logic.rules.RequestActionRuleContainer
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

open class RequestActionMessage : RealmObject, Message<RequestActionMessageDTO> {
    /**
     * Each new instance gets a freshly generated id as its key. copyFrom replaces this key with
     * the DTO id only when isNew is true, so an existing record keeps its key.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var identifier: String? = null
    var title: String? = null
    var showConfirmation: Boolean = false
    var allowMultipleResults: Boolean = false
    var optional: Boolean = false
    var alwaysShowSteps: Boolean = false
    var isEditableResult: Boolean = false
    var thankYouMessage: String? = null
    var submitMessage: String? = null
    var status: String? = null
    var priority: Int = 0
    var description: String? = null
    var iconCode: String? = null

    /**
     * toDTO converts these entries through toDTOs. copyFrom never assigns this list, so it keeps
     * whatever entries it already holds.
     */
    var actions: RealmList<RequestedActionMessageType> = realmListOf()

    // Enums, lists, maps and the rule container are persisted as strings
    var displayTypeValue: String? = null
    var tagsValue: String? = null
    var usagesValue: String? = null
    var additionalResultsValue: String? = null
    var progressTypeValue: String? = null
    var ruleContainerValue: String? = null

    /**
     * A null column or a name that matches no constant reads as null instead of throwing. For
     * example, a stored value that is no longer a RequestActionDisplayType constant gives null.
     */
    var displayType: RequestActionDisplayType?
        get() = displayTypeValue.let { value ->
            if (value == null) null else try { RequestActionDisplayType.valueOf(value) } catch (_: Exception) { null }
        }
        set(value) {
            displayTypeValue = value.value
        }

    /**
     * Uses the same null-or-invalid-gives-null rule as displayType, written with a safe call
     * instead of an explicit null check.
     */
    var progressType: ProgressType?
        get() = progressTypeValue?.let { value ->
            try { ProgressType.valueOf(value) } catch (_: Exception) { null }
        }
        set(value) {
            progressTypeValue = value.value
        }

    /**
     * Each read builds a new list from the column through toSeparatedList, and each write replaces
     * the whole column through combineToString. Adding an item to the returned list therefore
     * changes nothing until the list is assigned back.
     */
    var tags: List<String>
        get() = tagsValue.toSeparatedList()
        set(value) {
            tagsValue = value.combineToString()
        }

    var usages: List<String>
        get() = usagesValue.toSeparatedList()
        set(value) {
            usagesValue = value.combineToString()
        }

    /**
     * A null column reads as an empty map. A write always stores encoded JSON, so assigning an
     * empty map stores JSON text, not null.
     */
    var additionalResults: Map<String, String>
        get() = additionalResultsValue?.let {
            ObjectMapper.fromJson<Map<String, String>>(it)
        } ?: emptyMap()
        set(value) {
            additionalResultsValue = ObjectMapper.jsonConfig.encodeToString(value)
        }

    /**
     * Null passes through unchanged in both directions. Any non-null container is stored as its
     * JSON encoding from jsonConfig.
     */
    var ruleContainer: RequestActionRuleContainer?
        get() = ruleContainerValue?.let { ObjectMapper.jsonConfig.decodeFromString<RequestActionRuleContainer?>(it) }
        set(value) {
            ruleContainerValue = value?.let { ObjectMapper.jsonConfig.encodeToString(it) }
        }

    /**
     * Every field goes through its property setter, so enums, lists, the map and the rule
     * container are serialized into their string columns here. The deleted flag is cleared and the
     * sync status is set to UNCHANGED because the data now mirrors the DTO.
     */
    override fun copyFrom(dto: RequestActionMessageDTO, isNew: Boolean) {
        if (isNew) this.fId = dto.id
        this.deleted = false
        this.status = dto.status
        this.syncStatusValue = SyncStatus.UNCHANGED.value
        this.title = dto.title
        this.showConfirmation = dto.showConfirmation
        this.allowMultipleResults = dto.allowMultipleResults
        this.identifier = dto.identifier
        this.optional = dto.optional
        this.alwaysShowSteps = dto.alwaysShowSteps
        this.thankYouMessage = dto.thankYouMessage
        this.submitMessage = dto.submitMessage
        this.tags = dto.tags
        this.description = dto.description
        this.iconCode = dto.iconCode
        this.progressType = dto.progressType
        this.priority = dto.priority
        this.displayType = dto.displayType
        this.isEditableResult = dto.editableResult
        this.usages = dto.usages
        this.additionalResults = dto.additionalResults
        this.ruleContainer = dto.ruleContainer
    }

    /**
     * Title and identifier are passed to the constructor, and every other field is set afterwards
     * on the new DTO. Tags are passed as read. The other collections are copied into mutable
     * containers, so editing the DTO leaves this object's columns unchanged.
     */
    override fun toDTO(): RequestActionMessageDTO = RequestActionMessageDTO(
        title = this.title,
        identifier = this.identifier
    ).also { dto ->
        dto.id = this.fId
        dto.status = this.status
        dto.showConfirmation = this.showConfirmation
        dto.allowMultipleResults = this.allowMultipleResults
        dto.optional = this.optional
        dto.alwaysShowSteps = this.alwaysShowSteps
        dto.thankYouMessage = this.thankYouMessage
        dto.submitMessage = this.submitMessage
        dto.tags = this.tags
        dto.actions = this.actions.toDTOs().toMutableList()
        dto.description = this.description
        dto.iconCode = this.iconCode
        dto.progressType = this.progressType
        dto.additionalResults = this.additionalResults.toMutableMap()
        dto.displayType = this.displayType
        dto.editableResult = this.isEditableResult
        dto.usages = this.usages.toMutableList()
        dto.priority = this.priority
        dto.ruleContainer = this.ruleContainer
    }
}
