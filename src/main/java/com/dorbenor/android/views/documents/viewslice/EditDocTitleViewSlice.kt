/*
 * Runs a screen for editing a document's title. The slice builds its presenter, inflates the
 * layout and collects the presenter's screen state, turning each state into a view change such as
 * showing the title, an error, closing, or opening web settings. Input flows the other way: the
 * back arrow and the keyboard's done action call the inherited save, while saveData passes the
 * trimmed title and the auto-title flag to the presenter. The checkbox and text listeners are
 * attached when a title state is rendered, after its text and checkbox are set.
 */
package com.dorbenor.android.views.documents.viewslice

import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocTitleBinding
import com.dorbenor.android.views.settings.WebSettingsActivity
import com.dorbenor.shared.clients.presentation.presenters.documents.EditDocTitlePresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDocTitleViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener) : BaseEditDocAttrViewSlice<LayoutEditDocTitleBinding>(documentId, eventListener) {

    override fun attachPresenter() {
        presenter = EditDocTitlePresenter(editUseCase, fetchDocUseCase, documentId, scope)
    }

    override fun getViewBinding(parent: ViewGroup?): LayoutEditDocTitleBinding {
        return LayoutEditDocTitleBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun initListeners(): List<Job> {
        // The cast assumes attachPresenter has already set an EditDocTitlePresenter; the
        // collecting job is returned in the list for the caller.
        val job = scope.launch {
            (presenter as EditDocTitlePresenter).screenState.collect { state ->
                handleViewState(state)
            }
        }

        initDescText()

        binding.imgBack.setOnClickListener { save() }
        // Only the done action is consumed; returning false for other actions leaves the editor's
        // default handling in place.
        binding.titleTxt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                save()
                return@setOnEditorActionListener true
            }
            false
        }
        return listOf(job)
    }

    fun initChangeListeners() {
        // Ticking the box replaces the field with the presenter's auto title and drops focus;
        // unticking leaves the text unchanged.
        binding.autoChk.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                hideSoftKeyboard()
                binding.titleTxt.setText((presenter as EditDocTitlePresenter).getAutoTitleText())
                binding.titleTxt.clearFocus()
            }
        }

        binding.titleTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit that makes the text differ from the auto title unticks the box, so the flag
            // saved later matches what is shown. Text set from the checkbox equals the auto title,
            // so the box stays ticked.
            override fun afterTextChanged(s: Editable?) {
                if (binding.autoChk.isChecked && binding.titleTxt.text.toString() != (presenter as EditDocTitlePresenter).getAutoTitleText()) {
                    binding.autoChk.isChecked = false
                }
            }
        })
    }

    /**
     * The title is trimmed, so leading and trailing spaces never reach the presenter.
     */
    override fun saveData() {
        (presenter as EditDocTitlePresenter).saveAttribute(binding.titleTxt.text.toString().trim(), binding.autoChk.isChecked)
    }

    fun initDescText() {
        val linkText = ResourceHelper.get(R.string.global_settings)
        // The settings label is inserted into the description format, and its position in the
        // result marks the clickable range.
        val text = String.format(ResourceHelper.get(R.string.use_auto_title_desc), linkText)
        val spannableString = SpannableString(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (presenter as EditDocTitlePresenter).onSettingUrlClick()
            }

            // The link is drawn in the interaction colour, without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ResourceHelper.getColor(R.color.interaction)
            }
        }
        // indexOf finds the first occurrence of the label in the formatted text.
        val start = text.indexOf(linkText)
        spannableString.setSpan(clickableSpan, start, start + linkText.length, 0)
        binding.autoDesc.text = spannableString
        // The movement method lets taps reach the span's onClick.
        binding.autoDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    fun launchWebSetting(redirectPath: String) {
        eventListener.launchIntent(WebSettingsActivity.getIntent(context, redirectPath))
    }

    fun handleViewState(state: EditDocTitlePresenter.EditDocTitleViewState) {
        // Each presenter state maps to one view action; an invalid name shows the range message
        // filled with 2 and 200.
        when (state) {
            is EditDocTitlePresenter.EditDocTitleViewState.ShowError -> notifyError(state.msgKey)
            is EditDocTitlePresenter.EditDocTitleViewState.ShowInvalidName -> binding.titleLayout.setError(ResourceHelper.getFormatted(R.string.error_out_of_range, 2, 200), false)
            is EditDocTitlePresenter.EditDocTitleViewState.ShowDocNotFoundError -> onDocNotFound()
            is EditDocTitlePresenter.EditDocTitleViewState.ShowComplete -> exit()
            is EditDocTitlePresenter.EditDocTitleViewState.ShowWebSettings -> launchWebSetting(state.redirectPath)
            is EditDocTitlePresenter.EditDocTitleViewState.ShowTitle -> {
                binding.apply {
                    titleTxt.setText(state.title)
                    // Places the cursor after the last character of the new title.
                    titleTxt.setSelection(state.title.length)
                    autoChk.isChecked = state.enableAutoTitle

                    // Focus is requested only when auto title is off, so the user can type
                    // straight away.
                    if (!state.enableAutoTitle) {
                        // focus the title field after a short delay
                        root.postDelayed({ titleTxt.requestFocus() }, 250)
                    }
                    // Adding the listeners after the text and checkbox are set keeps this first
                    // update from running the untick check.
                    initChangeListeners()
                }
            }
        }
    }
}
