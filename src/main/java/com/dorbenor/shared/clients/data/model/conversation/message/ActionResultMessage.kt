/*
 * Persists the result of a requested action as a Realm object and converts it to and from
 * ActionResultMessageDTO. Lists, maps and the display type are kept as string columns, and @Ignore
 * properties encode or decode them on every access. Step results are held in an unpersisted
 * composed attribute that getStepResults fills lazily from entityAttributes through
 * ActionResultMessageRepository, which works only when the object belongs to a realm. copyFrom
 * overwrites the fields from a DTO and marks the record unchanged for sync, and toDTO builds the
 * reverse mapping.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.repository.conversation.message.ActionResultMessageRepository
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toSeparatedList
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionDisplayType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.FinalRequestedAction
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.getRealm
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * POJO of [ActionResultMessageDTO].
 */
class ActionResultMessage : RealmObject, Message<ActionResultMessageDTO>, WithDynamicAttributes {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    @Ignore
    override val keyOfCurrentSchema: String? = null
    override var deleted = false
    override var modified: RealmInstant? = null
    override var syncStatusValue: String? = null

    var entityAttributes: RealmList<EntityAttribute> = realmListOf()

    /**
     * Not stored, so on a freshly loaded object this cache is empty until getStepResults rebuilds
     * it.
     */
    @Ignore
    private var stepResultDynamicAttr: BaseComposedAttribute = BaseComposedAttribute()

    var identifier: String? = null

    var requestMessageId: String? = null

    @Ignore
    var displayType: RequestActionDisplayType?
        get() = try {
            // A null column makes the !! throw, and the catch turns that, like an unknown name,
            // into null.
            RequestActionDisplayType.valueOf(displayTypeValue!!)
        } catch (e: Exception) {
            null
        }
        set(value) {
            displayTypeValue = value.getValue()
        }
    var displayTypeValue: String? = null

    @Ignore
    override val dynamicAttributes: ComposedAttribute
        get() = getStepResults()!!

    @Ignore
    override var dynamicAttributePOJOs: List<EntityAttribute>
        get() = entityAttributes
        set(value) {
            entityAttributes.clear()
            entityAttributes.addAll(value)
        }

    fun getStepResults(): BaseComposedAttribute {
        // Rebuilds only when the cache is empty and attributes are stored; with no stored
        // attributes the empty cache is returned as is.
        if (stepResultDynamicAttr.isEmpty && entityAttributes.isNotEmpty()) {
            stepResultDynamicAttr = getPopulatedStepResult()
        }
        return stepResultDynamicAttr
    }

    fun setStepResults(value: BaseComposedAttribute) {
        stepResultDynamicAttr = value
    }

    var usagesValue: String? = null

    @Ignore
    var usages: List<String>
        get() = usagesValue.toSeparatedList()
        set(value) {
            usagesValue = value.combineToString()
        }

    var endStepKey: String? = null

    var additionalResultsValue: String? = null

    var finalActionsValue: String? = null

    var finishesTask = true

    @Ignore
    var additionalResults: Map<String, String>
        get() = additionalResultsValue?.run {
            // A null column yields an empty map through orEmpty, never null.
            ObjectMapper.fromJson<Map<String, String>>(this)
        }.orEmpty()
        set(value) {
            additionalResultsValue = ObjectMapper.jsonConfig.encodeToString(
                MapSerializer(String.serializer(), String.serializer()),
                value
            )
        }

    @Ignore
    var finalActions: List<FinalRequestedAction>?
        get() = finalActionsValue?.run {
            // Unlike additionalResults, a null column stays null here instead of becoming an empty
            // list.
            ObjectMapper.fromJson<List<FinalRequestedAction>>(this)
        }
        set(value) {
            // Assigning null stores a null column rather than an encoded empty list, so the getter
            // gives back null.
            finalActionsValue = value?.let {
                ObjectMapper.jsonConfig.encodeToString(
                    ListSerializer(FinalRequestedAction.Companion.serializer()),
                    value
                )
            }
        }

    override fun copyFrom(dto: ActionResultMessageDTO, isNew: Boolean) {
        // The primary key is taken from the DTO only for new objects, because Realm does not allow
        // changing the primary key of a managed object.
        if (isNew) {
            this.fId = dto.id
        }
        this.deleted = false
        this.syncStatusValue = SyncStatus.UNCHANGED.getValue()

        // The DTO's step results go only into the in-memory cache; entityAttributes is not touched
        // here.
        setStepResults(dto.stepResults)
        this.identifier = dto.identifier
        this.requestMessageId = dto.requestMessageId
        // Goes through the displayType setter, so the enum is stored as its string value in
        // displayTypeValue.
        this.displayType = dto.displayType
        this.endStepKey = dto.endStepKey
        this.additionalResults = dto.additionalResults
        this.usages = dto.usages
        this.finishesTask = dto.finishesTask
        this.finalActions = dto.finalActions
    }

    override fun toDTO(): ActionResultMessageDTO {
        val dto = ActionResultMessageDTO(
            identifier = this.identifier,
            requestMessageId = this.requestMessageId,
            stepResults = getStepResults(),
            usages = this.usages.toMutableList(),
            endStepKey = this.endStepKey,
            additionalResults = this.additionalResults.toMutableMap(),
            finishesTask = this.finishesTask,
            finalActions = this.finalActions
        )
        // displayType and id are not constructor arguments, so they are assigned after the DTO is
        // built.
        dto.displayType = this.displayType
        dto.id = this.fId
        return dto
    }

    /*
            +-------------------------+
            | Entity related methods  |
            +-------------------------+
         */
    fun getPopulatedStepResult(): BaseComposedAttribute {
        if (entityAttributes.isNotEmpty()) {
            // An object that is not attached to a realm gives null here, and the method then falls
            // back to an empty attribute.
            val currentRealm = getRealm<TypedRealm>()
            if (currentRealm != null) {
                return ActionResultMessageRepository(realm = currentRealm)
                    .getDynamicAttributes(this)
            }
        }
        return BaseComposedAttribute()
    }
}
