/*
 * Resolves the document held in a Ref to its live copy and has the repository run
 * identifyUnrecognizedDynAttr on it with the bank attribute types and value, inside a Realm write.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccount
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import kotlin.jvm.internal.Ref

internal class UpdateAttributeValuesResultTransaction(
    private val savedDocument: Ref.ObjectRef<Document>,
    private val repository: DocumentRepository,
    private val bankAttrList: List<DynamicValueType<String>>,
    private val bankAttrValue: BankAccount,
    private val document: Document,
) : ((MutableRealm) -> Document) {
    override fun invoke(realm: MutableRealm): Document {
        val latestDocument: Document =
            if (savedDocument.element!!.isManaged()) realm.findLatest(savedDocument.element!!)!! else savedDocument.element!!

        repository.identifyUnrecognizedDynAttr(realm, latestDocument, bankAttrList, bankAttrValue)

        // The document passed to the constructor is returned, not latestDocument, so callers get
        // back the object they supplied.
        return document
    }
}
