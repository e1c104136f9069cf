/*
 * Answers only PagesField.COUNT on a document's page-id list, giving the list size, 0 when empty.
 * Any other field throws IllegalArgumentException directly from getValue.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.PagesField
import io.dorbenor.shared.storage.query.EntityField

class PagesFieldValueExtractor : FieldValueExtractor<List<String>> {
    override fun getValue(entity: List<String>, field: EntityField): Operation<Any?> {
        return if (field == PagesField.COUNT) {
            Operation.just(entity.size)
        } else {
            throw IllegalArgumentException("PagesFieldValueExtractor does not support field $field")
        }
    }
}
