/*
 * Serializable data class holding one requested action's key, titles, description, action type and
 * dynamic type, where the dynamic type goes through DynamicTypePolymorphSerializer and its value
 * type is resolved contextually.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * actionParameters defaults to a fresh empty mutable map for each instance, so a missing field
 * deserializes as empty.
 */
@Serializable
data class FinalRequestedAction(
    val key: String,
    val title: String?,
    val stepTitle: String,
    val description: String?,
    val actionType: RequestedActionType,
    @Serializable(with = DynamicTypePolymorphSerializer::class)
    val type: DynamicType<@Contextual Any>,
    val actionParameters: MutableMap<String, String> = mutableMapOf()
)
