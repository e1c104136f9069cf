/*
 * Copies the parts of a composed attribute onto a document inside a Realm write, one per composing
 * type, then marks the document modified and saves its schema values.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal open class UpdateComposedAttributeTransaction(
    private val document: Document,
    private val composingTypes: List<DynamicType<Any>>,
    private val schemaValue: ComposedAttribute,
) : ((MutableRealm) -> Unit) {
    override fun invoke(realm: MutableRealm) {
        val latestDocument: Document = if (document.isManaged()) realm.findLatest(document)!! else document
        composingTypes.forEach {
            // Each part is looked up by the type's key, and a type with no matching attribute
            // leaves the document's current value untouched.
            val value: Attribute? = schemaValue.getAttribute(it.key)
            if (value != null) {
                latestDocument[it] = value
            }
        }
        // This runs even when nothing was copied, so an empty composingTypes list still marks the
        // document modified and saves.
        latestDocument.setAsModified()

        AttributeRepository(realm).saveSchemaValues(latestDocument)
    }
}
