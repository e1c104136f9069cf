/*
 * Builds a text from doc's toString, or the word null when doc is unset.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document

private class DocumentStatusText : Function0<String> {
    var doc: Document? = null

    override fun invoke(): String {
        return "doc: $doc"
    }
}
