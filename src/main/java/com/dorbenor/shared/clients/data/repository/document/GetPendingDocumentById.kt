package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.getValue
import io.realm.kotlin.MutableRealm

class GetPendingDocumentById(private val id: String, private val documentRepository: DocumentRepository) : (MutableRealm) -> Document? {
    override operator fun invoke(realm: MutableRealm) : Document? {
        // the id is bound as a query argument instead of being inlined
        val filter = "fId == \$0 AND uploadStatusValue == '${UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING.getValue()}'"
        // Gives the first pending-upload document with this fId, or null. It queries
        // the passed realm.
        return realm.query(documentRepository.classType, filter, id).findFirst()
    }
}
