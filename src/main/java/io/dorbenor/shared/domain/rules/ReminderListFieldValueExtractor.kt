/*
 * Resolves a reminder field from a document's list of reminder ids by loading only the first id
 * from reminderStorage and delegating to ReminderFieldValueExtractor. An empty list gives null
 * without a lookup. Later ids are ignored, and a reminder that storage returns as null throws
 * NullPointerException.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.EntityField

class ReminderListFieldValueExtractor(private val reminderStorage: StorageService<ReminderApiDTO>) : FieldValueExtractor<List<String>> {

    private val reminderFieldValueExtractor = ReminderFieldValueExtractor()

    override fun getValue(entity: List<String>, field: EntityField): Operation<Any?> {
        return if (entity.isEmpty()) {
            Operation.just(null)
        } else {
            reminderStorage.get(entity[0]).flatMap { reminder ->
                reminderFieldValueExtractor.getValue(reminder!!, field)
            }
        }
    }
}
