/*
 * Stamps entities with the current time as their modification date. setAsModified also flags them
 * CHANGED for sync, while setAsLocalModified leaves the sync status alone. A Document is flagged
 * for sync only once its upload state is DOCUMENT_STATUS_UPLOAD_DONE, so edits made before the
 * upload completes stay local.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import io.realm.kotlin.types.RealmInstant

fun Entity.setAsModified() {
    modified = RealmInstant.now()
    syncStatus = SyncStatus.CHANGED
}

fun Entity.setAsLocalModified() {
    modified = RealmInstant.now()
}

fun Document.setAsModified() {
    // The cast selects the Entity extension; without it, the call would resolve to this Document
    // overload and recurse.
    if (this.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_DONE)
        (this as Entity).setAsModified()
    else
        setAsLocalModified()
}

/**
 * Plain-argument form of [setAsModified]; a Document takes its own rule.
 */
@JvmName("setAsModifiedOf")
fun setAsModified(entity: Entity) = if (entity is Document) entity.setAsModified() else entity.setAsModified()

/**
 * Plain-argument form of [setAsLocalModified].
 */
@JvmName("setAsLocalModifiedOf")
fun setAsLocalModified(entity: Entity) = entity.setAsLocalModified()
