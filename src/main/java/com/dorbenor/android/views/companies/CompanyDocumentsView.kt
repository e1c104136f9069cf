/*
 * Shows a company's documents as a thumbnail grid and reacts to a presenter's state flow. The
 * presenter's ShowDocuments state fills the section title and the adapter, and its
 * NavigateToDocument state opens the document detail screen. A tapped item goes back to the
 * presenter through onDocumentClick, which can lead to a NavigateToDocument state. The grid's
 * column count is worked out from the measured RecyclerView width, so the layout manager is set
 * only after the view has been laid out. documentListAdapter is shared state: it must exist before
 * setLayoutManager runs, and onItemClick reads from it.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.documents.DocListGridAdapter
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentListActivity
import com.dorbenor.android.views.layouts.helper.SpacesItemCompanyDocsDecoration
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyDocumentsPresenter

import kotlinx.coroutines.launch

import kotlin.math.floor
import kotlin.math.max

class CompanyDocumentsView(
    context: Context,
    tintColor: String?,
    val companyDocPresenter: CompanyDocumentsPresenter,
    private val lifecycleScope: LifecycleCoroutineScope,
) : BaseCompanyAssociatedElementsView(
    context,
    tintColor,
    companyDocPresenter,
    lifecycleScope
) {

    /**
     * The flow is collected in lifecycleScope, so collection ends when that scope is cancelled. It
     * is launched before the base class setup runs.
     */
    override fun onViewCreated() {
        lifecycleScope.launch {
            companyDocPresenter.companyDocumentState.collect { state ->
                handleCompanyDocStates(state)
            }
        }
        super.onViewCreated()
    }

    /**
     * Stays null until the first showDocuments call, and each later call either reuses it or
     * replaces it.
     */
    private var documentListAdapter: DocListGridAdapter? = null

    fun showDocuments(
        sharedSpacesSize: Int,
        sections: LinkedHashMap<String, List<Document>>?,
        authToken: String,
    ) {
        binding.sectionTitle.text =
            resources.getString(R.string.documents_title_count).format(sharedSpacesSize)

        visibility = View.VISIBLE

        //We don't want to create the adapter every time if it already exists
        if (documentListAdapter != null && binding.recyclerView.adapter == documentListAdapter) {
            documentListAdapter!!.notifyDataSetChanged(sections)
        } else {
            documentListAdapter = createDocumentListAdapter(sections, authToken)

            // Posting defers the work until after layout, so recyclerView.width is measured. A
            // width of 0 would give max(2, 0) = 2 columns.
            binding.recyclerView.post {
                setLayoutManager()
                binding.recyclerView.adapter = documentListAdapter
            }
        }
    }

    private fun navigateToDocument(document: Document) {
        context.startActivity(DocumentDetailActivity.getIntent(context, document.fId))
    }

    /**
     * NO_POSITION is skipped; an index outside the adapter's range can still pass a null document
     * to the presenter.
     */
    override fun onItemClick(selectedIndex: Int) {
        if (selectedIndex != RecyclerView.NO_POSITION)
            companyDocPresenter.onDocumentClick(documentListAdapter?.getItem(selectedIndex))
    }

    private fun setLayoutManager() {
        val imageWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_size)
        val spacingWidth = resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing)

        val recyclerViewWidth = binding.recyclerView.width
        // As many thumbnail columns as fit into the width, but at least two
        val columns = max(2, floor((recyclerViewWidth / (imageWidth + spacingWidth)).toDouble()).toInt())
        val layoutManager = GridLayoutManager(context, columns)

        binding.recyclerView.layoutManager = layoutManager
        // Walking the indices backwards keeps the lower indices valid while decorations are
        // removed. After repeated calls only one spacing decoration is left.
        for (i in binding.recyclerView.itemDecorationCount - 1 downTo 0) {
            if (binding.recyclerView.getItemDecorationAt(i) is SpacesItemCompanyDocsDecoration)
                binding.recyclerView.removeItemDecorationAt(i)
        }
        binding.recyclerView.addItemDecoration(SpacesItemCompanyDocsDecoration(documentListAdapter, layoutManager, spacingWidth))
        documentListAdapter!!.setLayoutManager(layoutManager)
        documentListAdapter!!.columns = columns
        documentListAdapter!!.sectionHeight = 0
    }

    /**
     * Only the company id is passed to the list screen, under the PARAMETER_COMPANY_ID extra.
     */
    override fun navigateToAllItemsScreen(companyId: String, companyName: String?) {
        val documentsPerCompanyIntent = Intent(context, DocumentListActivity::class.java).apply {
            putExtra("PARAMETER_COMPANY_ID", companyId)
        }
        context.startActivity(documentsPerCompanyIntent)
    }

    private fun createDocumentListAdapter(
        sections: LinkedHashMap<String, List<Document>>?,
        token: String,
    ) = DocListGridAdapter(sections, token, false)

    private fun handleCompanyDocStates(state: CompanyDocumentsPresenter.CompanyDocumentState) {
        when (state) {
            is CompanyDocumentsPresenter.CompanyDocumentState.NavigateToDocument -> {
                navigateToDocument(document = state.document)
            }
            is CompanyDocumentsPresenter.CompanyDocumentState.ShowDocuments -> {
                // The auth token is read again for every ShowDocuments state instead of being
                // cached.
                showDocuments(
                    sharedSpacesSize = state.documentsSize,
                    sections = state.sections,
                    authToken = AndroidLoggedInUserProvider.getToken(),
                )
            }
        }
    }
}
