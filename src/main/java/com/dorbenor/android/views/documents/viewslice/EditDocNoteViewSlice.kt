/*
 * Lets the user edit a document's free-text note. attachPresenter builds an EditDocNotePresenter
 * from the inherited use cases, documentId and scope. initListeners feeds its screen states into
 * handleViewState and sets up the note field, and saveData passes the trimmed text back to the
 * presenter. Both the back arrow and the keyboard Done action call save(), so leaving the screen
 * and confirming follow the same path. The presenter casts rely on attachPresenter having set
 * presenter beforehand.
 */
package com.dorbenor.android.views.documents.viewslice

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocNoteBinding
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocNotePresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocNotePresenter.EditDocNoteViewState.ShowComplete
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocNotePresenter.EditDocNoteViewState.ShowDocNotFoundError
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocNotePresenter.EditDocNoteViewState.ShowError
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocNotePresenter.EditDocNoteViewState.ShowNote
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocNoteViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutEditDocNoteBinding>(documentId, eventListener) {

    override fun attachPresenter() {
        presenter = EditDocNotePresenter(editUseCase, fetchDocUseCase, documentId, scope)
    }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocNoteBinding {
        return LayoutEditDocNoteBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
    }

    override fun initListeners(): List<Job> {
        // Collected in scope so that each state the presenter emits reaches handleViewState; this
        // job is the only entry in the returned list.
        val stateCollectJob = scope.launch {
            (presenter as EditDocNotePresenter).screenStateFlow.collect { viewState -> handleViewState(viewState) }
        }
        binding.imgBack.setOnClickListener { save() }

        binding.noteTxt.apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            setSingleLine(true)
            setLines(4)
            setHorizontallyScrolling(false)
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Done is consumed by returning true after saving; any other IME action returns false,
            // so the default handling still applies.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save()
                    true
                } else {
                    false
                }
            }
            // Posting defers the focus request to the view's message queue, so it runs after this
            // setup has returned.
            post {
                requestFocus()
            }
        }

        return listOf(stateCollectJob)
    }

    /**
     * Whitespace at both ends is trimmed, so a note made only of spaces reaches the presenter as
     * an empty string.
     */
    override fun saveData() {
        (presenter as EditDocNotePresenter).saveAttribute(binding.noteTxt.text.toString().trim())
    }

    fun handleViewState(viewState: EditDocNotePresenter.EditDocNoteViewState) {
        when (viewState) {
            is ShowError -> notifyError(viewState.msgKey)
            is ShowDocNotFoundError -> onDocNotFound()
            is ShowComplete -> exit()
            is ShowNote -> viewState.note?.apply {
                binding.noteTxt.setText(this)
                binding.noteTxt.setSelection(length)
            }

            else -> Unit
        }
    }
}
