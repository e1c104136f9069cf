/*
 * Sets the box status on doc's BoxInfo and marks box as locally modified, as one step of a Realm
 * write. status and box must be set before invoke, and nothing changes when doc is null.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.BoxDocumentStatus
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.setAsLocalModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

private class DocumentStatusUpdate : Function1<MutableRealm, Unit> {
    lateinit var status: BoxDocumentStatus
    lateinit var box: DorbenorBox
    var doc: Document? = null

    override fun invoke(mutableRealm: MutableRealm){
        doc?.let {
            // Managed objects are swapped for this write's live copy, and the !! throws if that
            // copy no longer exists.
            val document = if (it.isManaged()) mutableRealm.findLatest(it)!! else it
            document.dorbenorBoxInfo?.boxStatus = status
            val latestBox = if (box.isManaged()) mutableRealm.findLatest(box)!! else box
            setAsLocalModified(latestBox)
        }
    }
}
