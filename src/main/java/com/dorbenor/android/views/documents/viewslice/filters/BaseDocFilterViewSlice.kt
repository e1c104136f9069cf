package com.dorbenor.android.views.documents.viewslice.filters

import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.resizeContainer
import com.dorbenor.android.utils.hideSoftKeyboardIfFocused
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlinx.coroutines.Job

/**
 * Base for one filter editor shown inside the edit bottom sheet. Subclasses supply the binding,
 * the title, the reset logic and the resulting filter, and report to the host through
 * AttrEventListener.
 */
abstract class BaseDocFilterViewSlice<VB : ViewBinding>(
    val filter: DocumentFilter?,
    val eventListener: AttrEventListener
) : BaseViewSlice() {

    lateinit var binding: VB
    lateinit var lifeCycleOwner: LifecycleOwner

    private val activeJobs = mutableListOf<Job>()

    interface AttrEventListener {
        fun updateSubmitBtnState(enabled: Boolean)
        fun showError(message: String)

    }

    abstract fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    /**
     * The subclass might return an active filter with some values.
     * Return null if the filter is clear (nothing was selected)
     */
    abstract fun getActiveFilter(): DocumentFilter?

    /**
     * Normally, the view gets height according to the content inside the view.
     * Returning false lets the BottomSheetDialog set a constrained height.
     */
    open val fitToContent: Boolean
        get() = true

    /**
     * the title displayed at the top of the attributes bottom sheet
     */
    abstract fun getTitle(): String

    /**
     * reset the view to its initial state
     */
    abstract fun reset()

    /**
     * called during setup.
     * @return list of active jobs, cancelled when the view is detached
     */
    abstract fun initListeners(): List<Job>

    open fun initView(
        lifecycleOwner: LifecycleOwner,
        lifecycle: Lifecycle,
        viewGroup: ViewGroup
    ) {
        val inflater = LayoutInflater.from(viewGroup.context)
        // The binding must be assigned before init(), because its root is the view handed over,
        // and before initListeners(), which may read it.
        binding = getViewBinding(inflater, viewGroup)
        init(lifecycle, binding.root)
        lifeCycleOwner = lifecycleOwner
        onViewAttached()
        // Jobs are kept so removeListeners() can cancel them on ON_DESTROY.
        activeJobs.addAll(initListeners())
    }

    open fun onViewAttached() {

    }

    fun clearData() {
        reset()
    }

    fun notifyError(message: String? = null) {
        // With no message given, the generic unknown-failure text is shown instead.
        eventListener.showError(message ?: ResourceHelper.get(R.string.unknown_failure)!!)
    }

    fun hideSoftKeyboard() {
        hideSoftKeyboardIfFocused(binding.root)
    }

    open fun onViewDetached() {
        removeListeners()
        hideSoftKeyboard()
    }

    /**
     * Only resume and destroy matter here. Destroy cancels the listener jobs and hides the
     * keyboard.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_DESTROY -> onViewDetached()
            else -> {}
        }
    }

    private fun removeListeners() {
        activeJobs.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Clearing the list makes a second detach a no-op.
        activeJobs.clear()
    }

    fun fixHeightOnLoad(viewGroup: ViewGroup) {
        if (fitToContent) {
            // nothing to do here if the view is going to fix its height according to content
            return
        }
        viewGroup.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the container is
                // resized once, to the height it was first laid out with.
                viewGroup.viewTreeObserver.removeOnGlobalLayoutListener(this)
                viewGroup.resizeContainer(viewGroup.height)
            }
        })
    }

    /**
     * A new drawable is built on every access. StateListDrawable uses the first state set that
     * matches, and the empty set matches every state, so the default must be added last.
     */
    val backgroundSelector: StateListDrawable
        get() {
            val idFocused = intArrayOf(android.R.attr.state_selected)
            val idPressed = intArrayOf(android.R.attr.state_pressed)
            val idDefault = intArrayOf()
            val defaultDrawable = ContextCompat.getDrawable(
                context,
                R.drawable.dorbenor_edit_text_bg_normal
            )!!
            val activeDrawable = DorbenorTextField.getActiveStateDrawable(context)
            val stateDrawable = StateListDrawable()
            stateDrawable.addState(idFocused, activeDrawable)
            stateDrawable.addState(idPressed, activeDrawable)
            stateDrawable.addState(idDefault, defaultDrawable)
            return stateDrawable
        }
}
