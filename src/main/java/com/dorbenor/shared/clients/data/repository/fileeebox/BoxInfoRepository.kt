/*
 * Stores a BoxInfo that links a document to a box with a status inside one Realm write; the
 * two-argument add uses CREATED. A managed box is first swapped for its latest copy in that write,
 * while an unmanaged box is stored as passed.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.BoxDocumentStatus
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxInfo
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.copyToRealmOrUpdate
import com.dorbenor.shared.clients.extensions.executeWithResult
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged

class BoxInfoRepository(val realm: TypedRealm) {

    /**
     * Create a container for document and given box.
     */
    fun add(document: Document, dorbenorBox: DorbenorBox): BoxInfo = add(document, dorbenorBox, BoxDocumentStatus.CREATED)

    fun add(document: Document, dorbenorBox: DorbenorBox, boxDocumentStatus: BoxDocumentStatus): BoxInfo {
        return realm.executeWithResult {
            val box = if (dorbenorBox.isManaged()) {
                // findLatest gives null if the box was deleted after it was read, and the !! then
                // throws inside the write.
                findLatest(dorbenorBox)!!
            } else {
                dorbenorBox
            }

            copyToRealmOrUpdate(BoxInfo(document, box,boxDocumentStatus))
        }!!
    }
}
