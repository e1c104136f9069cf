/*
 * Persists a requested-action DTO as a Realm object. Enums, maps, lists and rule lists are kept in
 * String backing fields, and typed accessors parse them on read and encode them on write. copyFrom
 * fills the fields from a RequestedAction, flattening its document-enhancement settings into three
 * plain fields. toDTO rebuilds a RequestedAction from them, restoring the nested enhancement
 * configuration only for DOCUMENT actions.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.attributes.Attribute
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toSeparatedList
import com.dorbenor.shared.clients.helpers.AttributeProvider
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.OptionalStepSkipMode
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.NextTaskRule
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.domain.dtos.documents.DocumentEnhancementConfiguration
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.encodeToString

open class RequestedActionMessageType() : RealmObject, DTOEntity<RequestedAction> {

    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    var key: String? = null
    /**
     * Starts out as the stored form of VALUE; the !! asserts that getValue returned non-null text.
     */
    var actionTypeValue: String = RequestedActionType.VALUE.getValue()!!
    /**
     * The getter accepts only text that valueOf can match to a constant name. Any other stored
     * text makes valueOf fail, the catch turns that into null, and the trailing !! then throws a
     * NullPointerException.
     */
    var actionType: RequestedActionType
        get() {
            return actionTypeValue?.let {
                try {
                    RequestedActionType.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }!!
        }
        set(actionType) {
            actionTypeValue = actionType.getValue()!!
        }

    var responseAttributeType: Attribute? = null
    var template: String? = null
    override var modified: RealmInstant? = null
    override var deleted: Boolean = false
    var templateOptionsValue: String? = null
    /**
     * Reads never return null: a null backing field gives an empty map. Assigning null sets the
     * backing field to null, so the value reads back as an empty map rather than null.
     */
    var templateOptions: Map<String, String>?
        get() = templateOptionsValue
            ?.let { ObjectMapper.fromJson<Map<String, String>>(it) }
            ?: mapOf()
        set(value) {
            templateOptionsValue = value?.let { ObjectMapper.jsonConfig.encodeToString(it) }
        }
    var title: String? = null
    var stepTitle: String? = null
    var description: String? = null
    var fieldDescription: String? = null
    var optional: Boolean = false
    var optionalStepSkipModeValue: String? = null
    /**
     * A null backing field falls back to the stored form of SKIP_PREFILLED. Unparsable text throws
     * through the !!, the same as actionType.
     */
    var optionalStepSkipMode: OptionalStepSkipMode
        get() {
            return (optionalStepSkipModeValue ?: OptionalStepSkipMode.SKIP_PREFILLED.getValue())
                ?.let {
                    try {
                        OptionalStepSkipMode.valueOf(it)
                    } catch (e: Exception) {
                        null
                    }
                }!!
        }
        set(stepSkipMode) {
            optionalStepSkipModeValue = stepSkipMode.getValue()
        }
    var nextTaskRulesValue: String? = null
    /**
     * Like templateOptions, a null backing field reads as an empty list, so callers never see null
     * here.
     */
    var nextTaskRules: List<NextTaskRule>?
        get() = nextTaskRulesValue
            ?.let { ObjectMapper.fromJson<List<NextTaskRule>>(it) }
            ?: listOf()
        set(rules) {
            nextTaskRulesValue = rules?.let { ObjectMapper.jsonConfig.encodeToString(it) }
        }
    var readOnly: Boolean = false
    var hideNavigation: Boolean = false
    var addWaterMark: Boolean = false
    var forbidImageEnhancement: Boolean = false
    var usagesValue: String? = null
    /**
     * Kept as one combined string through the combineToString and toSeparatedList extensions, so
     * every access re-splits or re-joins the whole list.
     */
    var usages: List<String>
        get() = usagesValue.toSeparatedList()
        set(value) {
            usagesValue = value.combineToString()
        }
    var allowedColorModeValue: String? = null
    /**
     * Unlike actionType and optionalStepSkipMode, unparsable or missing text yields null here
     * instead of throwing.
     */
    var allowedColorMode: ColorMode?
        get() {
            return allowedColorModeValue?.let {
                try {
                    ColorMode.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        set(allowedColorMode) {
            allowedColorModeValue = allowedColorMode.getValue()
        }
    var actionParametersValue: String? = null
    var actionParameters: Map<String, String>?
        get() = actionParametersValue
            ?.let { ObjectMapper.fromJson<Map<String, String>>(it) }
            ?: mapOf()
        set(value) {
            actionParametersValue = value?.let { ObjectMapper.jsonConfig.encodeToString(it) }
        }
    override var syncStatusValue: String? = null

    /**
     * With isNew true a fresh primary key is generated; otherwise the existing fId is kept.
     * responseAttributeType, modified, deleted and syncStatusValue are left untouched.
     */
    override fun copyFrom(dto: RequestedAction, isNew: Boolean) {
        if (isNew) {
            fId = MyObjectId.get().toString()
        }
        this.key = dto.key
        this.title = dto.title
        this.stepTitle = dto.stepTitle
        this.description = dto.description
        this.fieldDescription = dto.fieldDescription
        this.template = dto.template
        this.templateOptions = dto.templateOptions
        this.nextTaskRules = dto.nextTaskRules
        this.optional = dto.optional
        // Stores the text for whatever mode the DTO carries. A null backing field can only come
        // from code outside this method.
        this.optionalStepSkipMode = dto.optionalStepSkipMode
        this.readOnly = dto.readOnly
        this.actionType = dto.actionType
        this.actionParameters = dto.actionParameters
        this.hideNavigation = dto.hideNavigation
        // With no enhancement configuration on the DTO, both flags become false and
        // allowedColorMode becomes null.
        this.addWaterMark = dto.documentEnhancementConfiguration?.addWatermark ?: false
        this.forbidImageEnhancement =
            dto.documentEnhancementConfiguration?.forbidImageEnhancement ?: false
        this.allowedColorMode = dto.documentEnhancementConfiguration?.allowedColorMode
        this.usages = dto.usages
    }

    /**
     * Arguments are positional, so their order must match the RequestedAction constructor. key and
     * stepTitle must be non-null or the !! throws. The !! on templateOptions and actionParameters
     * cannot fail, because those getters fall back to empty maps.
     */
    override fun toDTO(): RequestedAction =
        RequestedAction(
            this.actionType,
            this.key!!,
            this.responseAttributeType?.let { AttributeProvider.getDynamicType(it) },
            this.template,
            this.templateOptions!!.toMutableMap(),
            this.title,
            this.description,
            this.fieldDescription,
            this.optional,
            this.optionalStepSkipMode,
            this.hideNavigation,
            this.usages.toMutableList(),
            this.stepTitle!!,
            this.actionParameters!!.toMutableMap(),
            null,
            this.nextTaskRules?.toMutableList() ?: mutableListOf(),
            this.readOnly
        ).apply {
            // The enhancement flags are stored for every action type, but they are emitted only
            // for DOCUMENT. For example, a VALUE action with addWaterMark true round-trips without
            // any enhancement configuration.
            if (this@RequestedActionMessageType.actionType == RequestedActionType.DOCUMENT) {
                this.documentEnhancementConfiguration =
                    DocumentEnhancementConfiguration().apply {
                        // Assigned only when a colour mode is stored; otherwise the configuration
                        // keeps whatever its own constructor set.
                        this@RequestedActionMessageType.allowedColorMode?.let { this.allowedColorMode = it }
                        this.addWatermark = this@RequestedActionMessageType.addWaterMark
                        this.forbidImageEnhancement =
                            this@RequestedActionMessageType.forbidImageEnhancement
                    }
            }
        }

}
