/*
 * Document list presenter for picking documents that seeds its selection with pre-selected ids,
 * limits select-all to eligible documents and skips history updates.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.isUploaded
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.CoroutineScope

internal class DocSelectionPresenter(
    lifecycleScope: CoroutineScope,
    syncStatusProvider: SyncStatusProvider,
    networkStatusProvider: NetworkStatusProvider,
    viewModel: DocumentsViewModel,
    private val conversationId: String?,
    private val identifier: String?,
    private val preSelectedDocIds: List<String>?,
    deepLinkHandler: DeepLinkHandler
) : DocumentListPresenter(
    lifecycleScope,
    syncStatusProvider,
    networkStatusProvider,
    viewModel,
    deepLinkHandler
) {

    /**
     * Seeded with the documents fetched for the pre-selected ids; only this class can replace the
     * set.
     */
    var docRequestDocuments = hashSetOf<Document>()
        private set

    init {
        // Null and empty id lists both skip the fetch and leave the set empty.
        if (!preSelectedDocIds.isNullOrEmpty()) {
            docRequestDocuments.addAll(viewModel.fetchAll(preSelectedDocIds))
        }
    }

    override fun onSelectAllClicked(documents: List<Document>) {
        // A document passes only if it is uploaded, owned by the user and not pre-selected; when
        // preSelectedDocIds is null, contains yields null and null != true is true, so no document
        // is excluded by that check.
        val selectableDocuments = documents.filter {
            it.isUploaded && preSelectedDocIds?.contains(it.fId) != true && it.isUserOwner
        }
        super.onSelectAllClicked(selectableDocuments)
    }

    override fun updateHistory() {
        // no history update
    }
}
