/*
 * Drives the screen where the user marks a document's unrecognized attributes and adds a comment.
 * initListeners collects the BeAHeroPresenter screen state and passes each state to
 * handleViewState. That method turns it into an error, the attribute list, the thanks screen, a
 * conversation or the tour. The back, done and help buttons feed exit, save and the presenter.
 */
package com.dorbenor.android.views.documents.viewslice

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.databinding.LayoutImproveAnalysisBinding
import com.dorbenor.android.views.analysisimprovement.UnrecognizedAttributeAdapter
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.documents.BeAHeroThanksActivity
import com.dorbenor.android.views.documents.BeAHeroTourActivity
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.BeAHeroPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BeAHeroViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
): BaseEditDocAttrViewSlice<LayoutImproveAnalysisBinding>(
    documentId, eventListener
){
    private val addAnalysisImprovementUseCase = DIContainer.addAnalysisImprovementUseCase
    private var adapter: UnrecognizedAttributeAdapter? = null

    override fun attachPresenter() {
        // Passes the base class's use cases, the analysis improvement use case, the document id
        // and the slice's scope.
        presenter = BeAHeroPresenter(editUseCase, addAnalysisImprovementUseCase, fetchDocUseCase, documentId, scope)
    }

    override fun getViewBinding(viewGroup: ViewGroup?)
    = LayoutImproveAnalysisBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)

    override fun initListeners(): List<Job> {
        // This job is returned so the base class cancels it on destroy. The cast holds because
        // attachPresenter here always creates a BeAHeroPresenter.
        val listShareJob = scope.launch {
            (presenter as BeAHeroPresenter).screenState.collect {
                handleViewState(it)
            }
        }
        binding.imgBack.setOnClickListener {
            exit()
        }
        binding.doneBtn.setOnClickListener {
           save()
        }
        binding.imgHelp.setOnClickListener {
            (presenter as BeAHeroPresenter).onHelpClick()
        }

        return listOf(listShareJob)
    }

    /**
     * Does nothing until showAttributes has created the adapter. After that it sends the selected
     * attributes as a set, so duplicates collapse, and the comment with outer whitespace trimmed,
     * e.g. "  ok " becomes "ok".
     */
    override fun saveData(){
        adapter?.let { adp ->
            (presenter as BeAHeroPresenter).saveAttributes(
                    adp.getSelectedAttributes().toSet(),
                    binding.commentTxt.text.trim().toString()
                )
        }
    }

    /**
     * Only the first call builds the layout manager and adapter from the given attributes and
     * document. Later calls keep that adapter and only refresh it, so their arguments go unused.
     */
    fun showAttributes(preselectedAttrs: Set<String>, document: Document) {
        if (adapter == null) {
            binding.attributeList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = UnrecognizedAttributeAdapter(preselectedAttrs, document)
            binding.attributeList.adapter = adapter
        } else adapter?.let {
            it.notifyDataSetChanged()
        }
    }

    /**
     * The conversation replaces this screen: its intent is launched, then the slice exits.
     */
    fun navigateToConv(convId: String) {
        val intent = ConversationDetailActivity.getIntent(context, convId)
        eventListener.launchIntent(intent)
        exit()
    }

    fun showThanks() {
        val intent = Intent(context, BeAHeroThanksActivity::class.java)
        eventListener.launchIntent(intent)
        exit()
    }

    /**
     * Unlike the thanks and conversation paths, the tour opens without exiting, so the user comes
     * back here.
     */
    fun showTour() {
        eventListener.launchIntent(BeAHeroTourActivity.getIntent(context, documentId))
    }

    /**
     * Each listed state maps to one slice method. For ShowError, the message key goes to
     * notifyError as the message.
     */
    fun handleViewState(state: BeAHeroPresenter.BeAHeroViewState) {
        when (state) {
            is BeAHeroPresenter.BeAHeroViewState.ShowError -> notifyError(state.msgKey)
            is BeAHeroPresenter.BeAHeroViewState.ShowDocNotFoundError -> onDocNotFound()
            is BeAHeroPresenter.BeAHeroViewState.ShowComplete -> showThanks()
            is BeAHeroPresenter.BeAHeroViewState.ShowAttributes -> showAttributes(state.unrecognizedAttrs, state.document)
            is BeAHeroPresenter.BeAHeroViewState.ShowConvExists -> navigateToConv(state.convId)
            is BeAHeroPresenter.BeAHeroViewState.ShowTour -> showTour()
        }
    }
}
