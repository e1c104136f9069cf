/*
 * Sets a document's auto-processing status inside a Realm write transaction and marks the document
 * modified.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.dorbenor.shared.enums.AutoProcessingStatus
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

internal class UpdateAutoProcessingStatusAction : (MutableRealm) -> Unit {
    /**
     * Both lateinit fields must be assigned before invoke runs; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var document: Document
    lateinit var status: AutoProcessingStatus

    override fun invoke(realm: MutableRealm) {
        val realmDoc = if (document.isManaged()) realm.findLatest(document) else document
        realmDoc?.autoProcessingStatus = status
        realmDoc?.setAsModified()
    }
}
