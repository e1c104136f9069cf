/*
 * Counts repeated upload failures for one document inside a Realm write transaction.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import io.realm.kotlin.MutableRealm

internal class UpdateRetryCountAction(
    private val document: Document,
    private val errorCode: Int
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val d = realm.findLatest(document)
        d?.let {
            // For example, with uploadError 7 and retryCount 2, errorCode 7 gives retryCount 3,
            // while errorCode 9 sets uploadError to 9 and retryCount to 0.
            if (it.uploadError == errorCode) {
                it.retryCount = it.retryCount + 1
            } else {
                it.uploadError = errorCode
                it.retryCount = 0
            }
        }
    }
}
