/*
 * Builds a text with the box status of doc's BoxInfo, reading null when doc or BoxInfo is missing.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document

private class DocumentBoxStatusText : Function0<String> {
    var doc: Document? = null

    override fun invoke(): String{
        return "doc fileeeboxinfo status: ${doc?.dorbenorBoxInfo?.boxStatus}"
    }
}
