/*
 * Provides the note filter editor: a text field prefilled from the saved Note filter. reset
 * empties the field, and getActiveFilter turns its non-blank content into a trimmed Note filter.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocNoteFilterBinding
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlinx.coroutines.Job

class EditFilterNoteViewSlice(
    filter: DocumentFilter.Note?,
    listener: BaseDocFilterViewSlice.AttrEventListener
) : BaseDocFilterViewSlice<LayoutDocNoteFilterBinding>(filter, listener) {

    override fun onViewAttached() {
        super.onViewAttached()
        binding.apply {
            noteTxt.apply {
                inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
                // setLines and setHorizontallyScrolling(false) run after setSingleLine, overriding
                // its one-line height and horizontal scrolling so text wraps within four lines.
                setSingleLine(true)
                setLines(4)
                setHorizontallyScrolling(false)
                (filter as DocumentFilter.Note?)?.noteText?.apply {
                    setText(this)
                }
            }
        }
    }

    /**
     * There is nothing to observe, so no jobs are returned.
     */
    override fun initListeners(): List<Job> {
        return emptyList()
    }

    override fun reset() {
        binding.noteTxt.setText("")
    }

    override fun getActiveFilter(): DocumentFilter? {
        val text = binding.noteTxt.text.toString()
        // Whitespace-only input counts as no filter; "  tax  " becomes Note("tax").
        return if (text.isBlank()) {
            null
        } else {
            DocumentFilter.Note(text.trim())
        }
    }

    override fun getTitle(): String {
        return ResourceHelper.get(R.string.document_note_title)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?)
            = LayoutDocNoteFilterBinding.inflate(inflater, container, false)
}
