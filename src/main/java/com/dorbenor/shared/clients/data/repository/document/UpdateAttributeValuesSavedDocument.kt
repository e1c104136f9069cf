package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

/// Resolves the latest version of the document and identifies its unrecognized dynamic attributes.
/// @param attrList The attributes to check.
/// @param schemaValue The schema value passed along to the check.
internal class UpdateAttributeValuesSavedDocument(
    private val document: Document,
    private val repository: DocumentRepository,
    private val attrList: List<DynamicType<*>>,
    private val schemaValue: ComposedAttribute
) : (MutableRealm) -> Document {
    override fun invoke(realm: MutableRealm): Document {
        // Managed objects must be fetched again inside this transaction before they can be
        // written. Unlike the other actions, the !! makes a deleted document throw here instead of
        // being skipped.
        val realmDoc = if (document.isManaged()) realm.findLatest(document)!! else document
        repository.identifyUnrecognizedDynAttr(realm, realmDoc, attrList, schemaValue)
        return realmDoc
    }
}
