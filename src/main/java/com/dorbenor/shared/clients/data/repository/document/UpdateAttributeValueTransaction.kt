/*
 * Sets one dynamic attribute on a document inside a Realm write, then persists the document's
 * attribute values through an AttributeRepository bound to the same realm.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal open class UpdateAttributeValueTransaction(
    private val document: Document,
    private val repository: DocumentRepository,
    private val type: DynamicType<Any>,
    private val value: Any?,
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // Throws if a managed document no longer exists, so the write fails rather than being
        // skipped.
        val latestDocument: Document = if (document.isManaged()) realm.findLatest(document)!! else document
        // Populating runs before the assignment, so the new value is applied on top of the
        // populated attributes before they are saved.
        repository.populateDynamicAttributes(latestDocument)
        latestDocument[type] = value
        latestDocument.setAsModified()
        AttributeRepository(realm).saveAttributeValues(latestDocument)
    }
}
