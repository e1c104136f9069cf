/*
 * Serializable automation trigger for documents, naming one entity field plus optional query
 * criteria on its old and new value.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.serialization.serializer.ValueWithInformationSerializer
import io.dorbenor.shared.storage.query.EntityField
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.Serializable

/**
 * The field is serialized with ValueWithInformationSerializer rather than the default serializer.
 */
@Serializable
data class DocumentFieldChanged(
    @Serializable(with = ValueWithInformationSerializer::class) val field: EntityField,
    val oldValueCriterion: QueryCriterion?,
    val newValueCriterion: QueryCriterion?,
) : AutomationTrigger<DocumentApiDTO>
