/*
 * Lets the user pick a revision lock period for one document and explains it with a partly
 * clickable compliance text. attachPresenter builds an EditDocRevisionLockPresenter from the
 * injected RevisionLockUseCase, the inherited fetch use case, documentId and scope. initListeners
 * then feeds its screen states into handleViewState and sets up the buttons. Here the back arrow
 * only exits, while the save button calls save(), and saveData maps the checked radio button to a
 * RevisionLockPeriod. The progress bar is visible only while the latest state handled is
 * ShowProgress.
 */
package com.dorbenor.android.views.documents.viewslice

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocRevisionLockBinding
import com.dorbenor.shared.clients.data.model.enums.RevisionLockPeriod
import com.dorbenor.shared.clients.domain.documents.RevisionLockUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter.RevisionLockViewState
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter.RevisionLockViewState.ShowComplete
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter.RevisionLockViewState.ShowCompleteWithDialog
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter.RevisionLockViewState.ShowDocNotFoundError
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter.RevisionLockViewState.ShowError
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocRevisionLockPresenter.RevisionLockViewState.ShowProgress
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocRevisionLockViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutEditDocRevisionLockBinding>(documentId, eventListener) {
    @JvmField
    val revisionLockUseCase: RevisionLockUseCase = DIContainer.revisionLockUseCase

    override fun attachPresenter() {
        presenter = EditDocRevisionLockPresenter(revisionLockUseCase, fetchDocUseCase, documentId, scope)
    }

    override fun getViewBinding(viewGroup: ViewGroup?): LayoutEditDocRevisionLockBinding {
        return LayoutEditDocRevisionLockBinding.inflate(LayoutInflater.from(viewGroup?.context), viewGroup, false)
    }

    override fun initListeners(): List<Job> {
        val stateCollectJob = scope.launch {
            (presenter as EditDocRevisionLockPresenter).screenState.collect { viewState -> handleViewState(viewState) }
        }

        binding.imgBack.setOnClickListener { exit() }
        binding.saveBtn.setOnClickListener { save() }

        // LinkMovementMethod is what lets the ClickableSpan inside spannedDesc react to taps on
        // the text.
        binding.lockComplianceDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.lockComplianceDesc.text = spannedDesc

        // Any change of the checked radio button enables the save button; nothing in this class
        // disables it again.
        binding.radioGroup.setOnCheckedChangeListener { _, _ ->
            binding.saveBtn.isEnabled = true
        }

        return listOf(stateCollectJob)
    }

    /**
     * Only period1 maps to TEN_YEARS; every other state, including no button checked, saves
     * SIX_YEARS.
     */
    override fun saveData() {
        (presenter as EditDocRevisionLockPresenter).saveRevisionLock(
            if (binding.period1.isChecked) RevisionLockPeriod.TEN_YEARS else RevisionLockPeriod.SIX_YEARS
        )
    }

    /**
     * Built anew on every read. The helpdesk phrase is formatted into the compliance text, and
     * only that phrase's range opens the web view. For example, if desc were "Ask X now" and
     * helpDesk were "X", startIndex would be 4 and the span would cover index 4 up to 5.
     */
    val spannedDesc: SpannableString
        get() {
            val helpDesk = ResourceHelper.get(R.string.our_helpdesk)
            val desc = ResourceHelper.getFormatted(R.string.revision_info_compliance, helpDesk)
            val spannable = SpannableString(desc)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    showWebView("https://helpdesk.example/knowledgebase/article")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }
            }
            // Only the helpdesk part of the text is clickable
            val startIndex = desc.indexOf(helpDesk)
            spannable.setSpan(clickableSpan, startIndex, startIndex + helpDesk.length, 0)
            return spannable
        }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The dialog is shown and exit() is called at once, without waiting for the OK button; title
     * and desc are shown as literal text.
     */
    fun showExpiryRemovalInfo(title: String, desc: String) {
        MaterialDialog(context).show {
            title(text = title)
            message(text = desc)
            positiveButton(R.string.ok_action)
        }
        exit()
    }

    fun handleViewState(viewState: RevisionLockViewState) {
        // Hiding first means each state other than ShowProgress, such as ShowError or
        // ShowComplete, leaves the progress bar gone.
        hideProgress()
        when (viewState) {
            is ShowProgress -> showProgress()
            is ShowError -> notifyError(viewState.msgKey)
            is ShowDocNotFoundError -> onDocNotFound()
            is ShowComplete -> exit()
            is ShowCompleteWithDialog -> showExpiryRemovalInfo(viewState.titleKey, viewState.descKey)

            else -> Unit
        }
    }
}
