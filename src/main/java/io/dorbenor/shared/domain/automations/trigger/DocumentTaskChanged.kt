/*
 * Task-change trigger for DocumentApiDTO: a required operation plus optional title, assignee and
 * description criteria.
 */
package io.dorbenor.shared.domain.automations.trigger

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.Serializable

@Serializable
data class DocumentTaskChanged(
    val operation: DocumentTaskChangedOperation,
    @Serializable(with = QueryCriterionSerializer::class)
    val titleCriterion: QueryCriterion? = null,
    @Serializable(with = QueryCriterionSerializer::class)
    val assigneeCriterion: QueryCriterion? = null,
    @Serializable(with = QueryCriterionSerializer::class)
    val descriptionCriterion: QueryCriterion? = null,
): AutomationTrigger<DocumentApiDTO>
