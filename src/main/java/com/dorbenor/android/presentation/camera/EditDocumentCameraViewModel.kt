/*
 * Bridges the document-fetching and page-saving use cases to the camera editing screen by mapping
 * their results into screen-level state objects exposed as read-only LiveData. Fetch results
 * arrive through a flow collected for the ViewModel's lifetime, while page-update and
 * page-assignment results arrive through the use cases' LiveData registered as MediatorLiveData
 * sources. UpdatePagesState.Success carries the page ids that setPages takes.
 */
package com.dorbenor.android.presentation.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.domain.camera.SetPagesInDocUseCase
import com.dorbenor.android.domain.camera.UpdatePagesUseCase
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase

import javax.inject.Inject

import kotlinx.coroutines.launch

class EditDocumentCameraViewModel @Inject constructor(
    private val fetchDocToEditUseCase: FetchDocumentUseCase,
    private val updatePagesUseCase: UpdatePagesUseCase,
    private val setPagesInDocUseCase: SetPagesInDocUseCase,
    private val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase
) : ViewModel() {

    /**
     * Work launched here is cancelled when the ViewModel is cleared, which also ends the
     * fetch-result collection.
     */
    private val documentScope = viewModelScope

    sealed class FetchDocState {
        data class Loaded(val document: Document) : FetchDocState()
        object Loading : FetchDocState()
        object Error : FetchDocState()
    }

    sealed class UpdatePagesState {
        data class Success(val docPagesIds: List<String>) : UpdatePagesState()
        object Error : UpdatePagesState()
    }

    sealed class SetPagesInDocState {
        object Success : SetPagesInDocState()
        object Error : SetPagesInDocState()
    }

    /**
     * Each holder is created on first access; the second init block forces creation of the update
     * and set-pages holders.
     */
    private val mutableFetchDocStateLiveData by lazy { MediatorLiveData<FetchDocState>() }
    private val mutableUpdatePagesStateLiveData by lazy { MediatorLiveData<UpdatePagesState>() }
    private val mutableSetPagesInDocStateLiveData by lazy { MediatorLiveData<SetPagesInDocState>() }

    init {
        // Runs until the scope is cancelled, so every result the use case emits after subscription
        // is mapped and posted.
        documentScope.launch {
            fetchDocToEditUseCase.result.collect { result ->
                onDocumentFetched(result)
            }
        }
    }

    val fetchDocStateLiveData: LiveData<FetchDocState>
        get() = mutableFetchDocStateLiveData

    val updatePagesStateLiveData: LiveData<UpdatePagesState>
        get() = mutableUpdatePagesStateLiveData

    val setPagesInDocStateLiveData: LiveData<SetPagesInDocState>
        get() = mutableSetPagesInDocStateLiveData


    /**
     * MediatorLiveData only observes its sources while it has an active observer, so results reach
     * onPagesUpdated and onPagesSetInDoc only while the screen is observing.
     */
    init {
        mutableUpdatePagesStateLiveData.addSource(updatePagesUseCase.liveData, ::onPagesUpdated)
        mutableSetPagesInDocStateLiveData.addSource(setPagesInDocUseCase.liveData, ::onPagesSetInDoc)
    }


    /**
     * The outcome is not returned here; it surfaces through the collector started in the first
     * init block.
     */
    fun fetchDocument(fid: String) {
        documentScope.launch {
            fetchDocToEditUseCase.execute(FetchDocumentUseCase.Params(fid))
        }
    }

    /**
     * Reads the use case's own copy, independently of fetchDocStateLiveData.
     */
    fun getCurrentDocument(): Document? = fetchDocToEditUseCase.document

    fun saveDocument(pages: List<ImageContext>) {
        updatePagesUseCase.execute(UpdatePagesUseCase.Params(pages))
    }

    fun setPages(document: Document, docPagesIds: List<String>) {
        setPagesInDocUseCase.execute(SetPagesInDocUseCase.Params(document, docPagesIds))
    }

    fun getMaxFileSizeAllowed(): Int {
        return getMaxFileSizeAllowedUseCase.getMaximumFileSizeAllowed()
    }

    private fun onDocumentFetched(result: FetchDocumentUseCase.Result) {
        // The else branch maps any other result subtype to Error.
        val state = when (result) {
            is FetchDocumentUseCase.Result.Error -> FetchDocState.Error
            is FetchDocumentUseCase.Result.Loading -> FetchDocState.Loading
            is FetchDocumentUseCase.Result.Loaded -> FetchDocState.Loaded(result.document)
            else -> FetchDocState.Error
        }
        // postValue can be called from any thread, but values posted in quick succession coalesce,
        // so an observer may see only the latest, for example Loaded without the preceding
        // Loading.
        mutableFetchDocStateLiveData.postValue(state)
    }

    private fun onPagesUpdated(result: UpdatePagesUseCase.Result) {
        val state = when (result) {
            is UpdatePagesUseCase.Result.Success -> UpdatePagesState.Success(result.docPagesIds)
            is UpdatePagesUseCase.Result.Error -> UpdatePagesState.Error
        }
        // Assigned directly because MediatorLiveData delivers source changes on the main thread.
        mutableUpdatePagesStateLiveData.value = state
    }

    private fun onPagesSetInDoc(result: SetPagesInDocUseCase.Result) {
        val state = when (result) {
            is SetPagesInDocUseCase.Result.Success -> SetPagesInDocState.Success
            is SetPagesInDocUseCase.Result.Error -> SetPagesInDocState.Error
        }
        mutableSetPagesInDocStateLiveData.value = state
    }


}
