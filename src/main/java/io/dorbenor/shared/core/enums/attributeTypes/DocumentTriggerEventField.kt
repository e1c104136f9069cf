/*
 * Lists the fields of DocumentTriggerEvent, whose server paths are taken from that class's
 * property names.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.domain.automations.events.DocumentTriggerEvent
import io.dorbenor.shared.storage.query.EntityField
import kotlin.reflect.KProperty1
import kotlinx.serialization.Serializable

@Serializable
enum class DocumentTriggerEventField(override val serverPath: String) : EntityField {
    DocumentId(DocumentTriggerEvent::documentId)
    ;

    /**
     * Passes the property's name on as the path, so DocumentId gets "documentId".
     */
    constructor (field: KProperty1<out DocumentTriggerEvent, *>) : this(field.name)
}
