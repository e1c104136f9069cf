/*
 * Common contract for resolving a field on an entity as an Operation.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.storage.query.EntityField

interface FieldValueExtractor<DataType> {
    fun getValue(entity: DataType, field: EntityField): Operation<Any?>
}
