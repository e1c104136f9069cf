/*
 * A single callback that hands a list of document ID strings to its implementer.
 */
package com.dorbenor.android.views.communication

interface RequestActionDocSelectionListener {
    fun onDocumentsSubmitted(submittedDocumentIds: List<String>)
}
