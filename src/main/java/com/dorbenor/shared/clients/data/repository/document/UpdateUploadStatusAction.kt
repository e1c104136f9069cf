/*
 * Stores an upload status on a document inside a Realm write transaction. A deleted document makes
 * findLatest return null, so nothing is written, and no modified mark is set.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import io.realm.kotlin.MutableRealm

internal class UpdateUploadStatusAction(
    private val document: Document,
    private val uploadStatus: UploadStatus
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val realmDoc = realm.findLatest(document)
        realmDoc?.uploadState = uploadStatus
    }
}
