/*
 * Callback contract for reporting chosen documents; the conversation ID and identifier may each be
 * null.
 */
package com.dorbenor.android.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document

interface DocSelectionFragmentInteractor {
    fun onDocumentsSelected(documents: List<Document>, conversationId: String?, identifier: String?)
}
