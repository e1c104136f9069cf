package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import java.util.Date

/**
 * Base class to manage different type specific filters and view for that type.
 *
 * @param VB Binding type.
 * @param documentType Document type the filter belongs to.
 * @param schemeDTO Scheme dto that is used to provide filters from attribute keys.
 * @param preselectedFilter Filter to prefill the view with.
 * @param eventListener Listener to get callback. */
abstract class BaseDocTypeFilterViewSlice<VB : ViewBinding>(
    val documentType: DocumentType,
    val schemeDTO: DocumentTypeSchemeDTO,
    val preselectedFilter: DocumentFilter.DocumentType? = null,
    val eventListener: EventListener? = null
) : BaseViewSlice() {
    private var lifeCycleOwner: LifecycleOwner? = null
    lateinit var binding: VB
        private set

    /**
     * Create binding, attach view to view hierarchy. */
    open fun initView(lifecycleOwner: LifecycleOwner, lifecycle: Lifecycle, viewGroup: ViewGroup) {
        // binding must be assigned first. init, onViewAttached and initListeners read it, and a
        // lateinit read before assignment throws.
        binding = getViewBinding(LayoutInflater.from(viewGroup.context), viewGroup)
        init(lifecycle, binding.root)
        lifeCycleOwner = lifecycleOwner
        // onViewAttached runs before initListeners, so prefilling the views happens before click
        // listeners are set.
        onViewAttached()
        initListeners()
    }

    /**
     * Abstract method to set view binding. */
    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    fun getDateBackgroundSelector(): StateListDrawable {
        // The !! throws if the drawable cannot be loaded.
        val normalDrawable = ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_normal)!!
        val activeDrawable = DorbenorTextField.getActiveStateDrawable(context)

        return StateListDrawable().apply {
            // StateListDrawable uses the first matching state. The empty state set matches
            // everything, so it must stay last as the fallback.
            addState(intArrayOf(android.R.attr.state_selected), activeDrawable)
            addState(intArrayOf(android.R.attr.state_pressed), activeDrawable)
            addState(intArrayOf(), normalDrawable)
        }
    }

    abstract fun reset()

    /**
     * A range blocks submitting only when both ends are set and the end is not ahead of the start.
     * For example, start 10 May and end 12 May is valid, while start 12 May and end 10 May is not.
     */
    protected fun isRangeValid(start: Date?, end: Date?): Boolean =
        start == null || end == null || DateUtil.isAhead(end, start)

    open fun onViewAttached() {}

    open fun initListeners() {

    }

    abstract val filter: DocumentFilter.DocumentType?

    /**
     * Defines a listener interface to subscribe to the events when submit button state update. */
    interface EventListener {
        /**
         * Called with false while the current input is invalid.
         */
        fun updateSubmitButtonState(isEnabled: Boolean)
    }
}
