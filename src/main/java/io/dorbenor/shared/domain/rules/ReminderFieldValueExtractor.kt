/*
 * Maps six reminder fields to the matching ReminderApiDTO properties and wraps the value with
 * Operation.just, passing null values through unchanged. Any other field throws
 * IllegalArgumentException from getValue itself, before an Operation is built.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.ReminderField
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.storage.query.EntityField

class ReminderFieldValueExtractor : FieldValueExtractor<ReminderApiDTO> {
    override fun getValue(entity: ReminderApiDTO, field: EntityField): Operation<Any?> {
        return Operation.just(
            when (field) {
                ReminderField.START_DATE -> entity.startDate
                ReminderField.ASSIGNEES -> entity.assignees
                ReminderField.CREATED -> entity.created
                ReminderField.DESCRIPTION -> entity.description
                ReminderField.DOCUMENT_ID -> entity.documentId
                ReminderField.DONE -> entity.done
                else -> {
                    throw IllegalArgumentException("ReminderFieldValueExtractor does not support field $field")
                }
            }
        )
    }
}
