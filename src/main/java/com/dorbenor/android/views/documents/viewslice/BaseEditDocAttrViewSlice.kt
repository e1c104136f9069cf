/*
 * Gives every screen that edits one document attribute a shared lifecycle. initView inflates the
 * binding, lets the subclass attach its presenter and start its listener jobs, then tells the
 * presenter the view exists. Errors, intents and exit go through the AttrEventListener given at
 * construction. onDestroy tears down the presenter and the tracked jobs.
 */
package com.dorbenor.android.views.documents.viewslice

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.dorbenor.android.core.data.model.enums.DocumentAttribute
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.hideSoftKeyboardIfFocused
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.android.views.viewslice.BaseViewSlice
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.BaseDocPresenter
import kotlinx.coroutines.Job

//template for edit document attribute view slice
abstract class BaseEditDocAttrViewSlice<VB:ViewBinding>(
    val documentId: String,
    val eventListener: AttrEventListener
) : BaseViewSlice() {

    val editUseCase = DIContainer.editDocumentUseCase
    lateinit var binding:VB
    internal lateinit var presenter: BaseDocPresenter
    val fetchDocUseCase = DIContainer.fetchDocByIdUseCase
    /**
     * Holds the jobs returned by initListeners so that removeListeners can cancel them when the
     * slice is destroyed.
     */
    val activeJobs = mutableListOf<Job>()

    /**
     * The order matters. The binding must exist before init and the listeners use it.
     * attachPresenter must set presenter before initListeners and onViewCreated touch it, or the
     * lateinit access throws. Listener jobs start before the presenter hears the view was created.
     */
    open fun initView(lifecycle: Lifecycle, viewGroup: ViewGroup){
        binding = getViewBinding(viewGroup)
        init(lifecycle, binding.root)
        onViewAttached()
        attachPresenter()
        activeJobs.addAll(initListeners())
        presenter.onViewCreated()
    }

    open fun isInputValid() = true

    open fun onViewAttached() = Unit

    abstract fun getViewBinding(viewGroup: ViewGroup?): VB

    abstract fun attachPresenter()

    abstract fun initListeners(): List<Job>

    /**
     * saveData runs only when isInputValid returns true, and by default every input is accepted.
     */
    fun save() {
        if (isInputValid()) {
            saveData()
        }
    }
    abstract fun saveData()

    // Falls back to a generic failure text when no message is given
    fun notifyError(message: String? = null) {
        eventListener.showError(message ?: ResourceHelper.get(R.string.unknown_failure)!!)
    }

    fun showLicenseDialog() {
        MemberPermissionUtil.showPermissionError(context)
    }

    /**
     * Shows the not-found text first, then closes the screen through the listener.
     */
    fun onDocNotFound() {
        notifyError(ResourceHelper.get(R.string.document_not_found))
        exit()
    }

    fun showWebView(url: String) {
        val intent = WebViewActivity.getIntent(
            context, url, false, "", false, false, -1,
            ResourceHelper.getColor(R.color.dark_alpha_87),
            ResourceHelper.getColor(R.color.dark_alpha_87),
            true
        )
        eventListener.launchIntent(intent)
    }

    fun exit() {
        eventListener.exit()

    }

    fun hideSoftKeyboard() {
        hideSoftKeyboardIfFocused(containerView)
    }

    /**
     * presenter is lateinit, so it is destroyed only if attachPresenter has run. The jobs are
     * cancelled and cleared, so a later call finds an empty list.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::presenter.isInitialized) {
            presenter.destroy()
        }
        removeListeners()
        hideSoftKeyboard()
    }

    fun removeListeners() {
        activeJobs.forEach {
            if (it.isActive) it.cancel()
        }
        activeJobs.clear()
    }

    /**
     * Shows the keyboard_filler view when the layout has one; without it nothing changes.
     */
    fun shiftContentUp() {
        val spaceView: View? = containerView.findViewById(R.id.keyboard_filler)
        spaceView?.visibility = View.VISIBLE
    }

    fun shiftContentDown() {
        val spaceView: View? = containerView.findViewById(R.id.keyboard_filler)
        spaceView?.visibility = View.GONE
    }

    fun inInitialized() = this::presenter.isInitialized
    /**
     * The host implements this to show errors, launch intents and dialogs, open other attributes
     * and close the slice.
     */
    interface AttrEventListener {
        fun launchAttrView(attribute: DocumentAttribute, documentId: String, queryText: String?)
        fun exit()
        fun launchDialog(frg: DialogFragment, tag: String)
        fun showError(message: String)
        fun launchIntent(intent: Intent)
    }
}
