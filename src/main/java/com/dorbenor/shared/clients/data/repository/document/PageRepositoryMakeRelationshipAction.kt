/*
 * Links a page and a document in both directions inside a Realm write. Both lateinit fields must
 * be set before invoke runs. If either object cannot be resolved in the write, nothing is linked.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import io.realm.kotlin.MutableRealm

internal class PageRepositoryMakeRelationshipAction(
) : (MutableRealm) -> Unit {

    lateinit var document: Document
    lateinit var page: Page

    override fun invoke(mutableRealm: MutableRealm) {
        val page = mutableRealm.findLatest(this.page) ?: return
        val document = mutableRealm.findLatest(this.document) ?: return
        page.document = document
        document.pages.add(page)
    }
}
