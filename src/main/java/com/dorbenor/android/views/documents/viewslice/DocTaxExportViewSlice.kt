/*
 * Runs the screen that exports one document to a tax service: the user picks an account and an
 * export category, then submits. A DocTaxExportPresenter, built in attachPresenter, holds the
 * logic. This slice forwards button taps, spinner picks and dialog results to it. The slice
 * redraws itself from the view states the presenter emits, which initListeners collects as a flow.
 * Each handler casts presenter to DocTaxExportPresenter, so presenter must already hold that type
 * when listeners, saveData or onCategorySelected run.
 */
package com.dorbenor.android.views.documents.viewslice

import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.dorbenor.android.core.extension.toSpannableText
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocTaxExportBinding
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.android.utils.extensions.logoResId
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.setIconifiedText
import com.dorbenor.android.views.settings.WebSettingsActivity
import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.extensions.planInfo
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.DocTaxExportPresenter
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.http.taxes.ExportError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Also acts as the category dialog's ActionListener, so the dialog opened in showSelection reports
 * the user's choice back through onCategorySelected.
 */
class DocTaxExportViewSlice(
    documentId: String,
    private val serviceType: TaxService,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutDocTaxExportBinding>(documentId, eventListener), SelectTaxCategoryDialog.ActionListener {

    /**
     * These use cases are read from DIContainer when the slice is constructed. They are only
     * handed to the presenter in attachPresenter; the slice never calls them itself.
     */
    private val fetchTaxAccountsUseCase = DIContainer.fetchTaxAccountsUseCase
    private val docTaxExportUseCase = DIContainer.docTaxExportUseCase
    private val taxCategoryUseCase = DIContainer.fetchDocTaxCategoryUseCase
    private val accStatusUseCase = DIContainer.fetchAccountStatusUseCase

    override fun getViewBinding(parent: ViewGroup?): LayoutDocTaxExportBinding {
        // Inflates without attaching to parent, so the caller decides where the root view is
        // added.
        return LayoutDocTaxExportBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
    }

    override fun initListeners(): List<Job> {
        // Every emitted state goes through handleViewState. The Job is returned so the caller can
        // hold or cancel the collection.
        val stateListener: Job = scope.launch {
            (presenter as DocTaxExportPresenter).getScreenState().collect { handleViewState(it) }
        }

        // Tints the star with the colour string from the second value of planInfo. That value
        // depends on whether the signed-in account is a business account and on the presenter's
        // account status; a null account counts as not business. Bounds are set to the intrinsic
        // size because a drawable without bounds is not drawn inside text.
        val drawable = ResourceHelper.getDrawable(R.drawable.premium_star).apply {
            val accountStatus =
                (presenter as DocTaxExportPresenter).getAccountStatus()
            setTint(Color.parseColor(PremiumFeature.TAXES_EXPORT.planInfo(DorbenorAccountHelper.account?.isBusinessAccount == true, accountStatus).second))
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        binding.tvServiceName.setIconifiedText(serviceType.configuration.displayName, drawable)
        // LinkMovementMethod makes the ClickableSpans in the info text respond to taps.
        binding.infoText.movementMethod = LinkMovementMethod.getInstance()
        binding.infoText.text = getSpannableDesc()

        binding.imgBack.setOnClickListener { exit() }

        binding.doneBtn.setOnClickListener { save() }

        binding.typeField.root.setOnClickListener {
            (presenter as DocTaxExportPresenter).onCategoryClick()
        }

        // The cast to ForeignAccount relies on the adapter set in the multi-account branch of
        // handleViewState, whose items are the state's accounts.
        binding.accountSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, i: Long) {
                val taxPresenter = presenter as DocTaxExportPresenter
                val account = binding.accountSpinner.adapter.getItem(position) as ForeignAccount
                taxPresenter.onAccountSelected(account)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        return listOf(stateListener)
    }

    override fun attachPresenter() {
        // fetchDocUseCase and scope come from the base class. The presenter receives the same
        // scope the state collection runs in.
        presenter = DocTaxExportPresenter(
            fetchTaxAccountsUseCase,
            docTaxExportUseCase, taxCategoryUseCase, accStatusUseCase, serviceType,fetchDocUseCase, documentId, scope
        )
    }

    override fun saveData() {
        (presenter as DocTaxExportPresenter).submit()
    }

    override fun onCategorySelected(category: TaxesExportCategory) {
        (presenter as DocTaxExportPresenter).onCategorySelected(category)
    }

    fun handleViewState(state: DocTaxExportPresenter.DocTaxExportViewState) {
        // Clears the busy look before every state. A ShowProgress state turns it straight back on
        // in its own branch, so any other state ends a running progress.
        hideProgress()
        when(state) {
            is DocTaxExportPresenter.DocTaxExportViewState.ShowAccountInfo -> {
                // Exactly one account shows a fixed label and a static row built from
                // selectedAccount, using name when displayName is null. Zero or several accounts
                // show the spinner instead; for example, two accounts give the select_account
                // label and an adapter holding both.
                if (state.accounts.count() == 1) {
                    binding.accLabel.text = ResourceHelper.get(R.string.account_title)
                    binding.singleAccContainer.root.visibility = View.VISIBLE
                    binding.spinnerLayout.visibility = View.GONE
                    binding.singleAccContainer.accName.text = state.selectedAccount.displayName ?: state.selectedAccount.name
                    binding.singleAccContainer.accLogo.loadCompany(ResourceHelper.getDrawable(state.selectedAccount.taxAccount!!.logoResId))
                } else {
                    binding.accLabel.text = ResourceHelper.get(R.string.select_account)
                    binding.singleAccContainer.root.visibility = View.GONE
                    binding.spinnerLayout.visibility = View.VISIBLE
                    val accountAdapter = TaxAccountSpinnerAdapter(context, state.accounts)
                    binding.accountSpinner.adapter = accountAdapter
                }
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowCategoryInfo -> {
                binding.typeField.labelTxt.text = state.category.displayName
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowServiceNotFoundError -> {
                notifyError(ResourceHelper.get(R.string.no_valid_tax_account))
                exit()
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowComplete -> {
                notifyError(ResourceHelper.get(R.string.export_successful))
                exit()
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowCategorySelection -> {
                // The dialog opens with the presenter's current category preselected.
                showSelection(state.categories, state.selectedCategory)
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowErrorBanner -> {
                updateErrorView(state.exportError)
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowProgress -> {
                showProgress()
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowErrorToast -> {
                // The state carries its own message key, which is passed on as is.
                notifyError(state.msgKey)
            }
            is DocTaxExportPresenter.DocTaxExportViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }
        }
    }

    private fun showProgress() {
        // Disabling done while busy keeps save from starting again until the next state arrives.
        binding.doneBtn.setEnabledState(false)
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        // Uses the done button's enabled flag as the marker that progress is showing, so calling
        // this while already idle changes nothing.
        if (!binding.doneBtn.isEnabled) {
            binding.doneBtn.setEnabledState(true)
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Used as an expression, the when must cover every ExportError constant. Bad credentials add a
     * re-authenticate link that opens the presenter's authentication URL in WebSettingsActivity.
     * UNKNOWN and SERVICE_UNAVAILABLE add a retry link that calls save again. Path and size errors
     * get plain text, and INVALID_FILETYPE reuses the unknown-error string without a link.
     */
    private fun updateErrorView(error: ExportError) {
        binding.errorContainer.visibility = View.VISIBLE
        // Needed so the link added by toSpannableText can be tapped.
        binding.errorText.movementMethod = LinkMovementMethod.getInstance()
        binding.errorText.text = when(error) {
            ExportError.INVALID_CREDENTIALS -> {
                val mainMsg = ResourceHelper.get(R.string.export_err_auth)
                val linkMsg = ResourceHelper.get(R.string.re_authenticate)
                mainMsg.toSpannableText(linkMsg) {
                    eventListener.launchIntent(WebSettingsActivity.getIntent(context, (presenter as DocTaxExportPresenter).getAuthenticationURL()))
                }
            }
            ExportError.INVALID_UPLOAD_PATH -> ResourceHelper.get(R.string.export_err_path)
            ExportError.FILE_SIZE_LIMIT_EXCEEDED -> ResourceHelper.get(R.string.export_err_size)
            ExportError.INVALID_FILETYPE -> ResourceHelper.get(R.string.export_err_unknown)
            ExportError.UNKNOWN -> {
                ResourceHelper.get(R.string.export_err_unknown).toSpannableText(ResourceHelper.get(R.string.retry)) {
                    save()
                }
            }
            ExportError.SERVICE_UNAVAILABLE -> {
                ResourceHelper.get(R.string.export_err_unknown).toSpannableText(ResourceHelper.get(R.string.retry)) {
                    save()
                }
            }
        }
    }

    private fun showSelection(categories: List<TaxesExportCategory>, preSelected: TaxesExportCategory) {
        // Sets this slice as listener before launching, so the picked category returns through
        // onCategorySelected.
        SelectTaxCategoryDialog.newInstance(categories, preSelected).apply {
            listener = this@DocTaxExportViewSlice
            eventListener.launchDialog(this, "SelectTaxCategoryDialog")
        }
    }

    // Builds the info text with two clickable parts: the options link and the revision-proof filing link.
    private fun getSpannableDesc(): SpannableString {
        val inOptionsText = ResourceHelper.get(R.string.in_options)
        val revisionProof = ResourceHelper.get(R.string.revision_proof_filing)
        // The service name and both link texts are placed into the formatted string, so the
        // indexOf searches below can find the link texts inside it.
        val descMsg = ResourceHelper.getFormatted(R.string.tax_export_info, serviceType.configuration.displayName, inOptionsText, revisionProof)

        val spannable = SpannableString(descMsg)

        // Opens the same authentication URL as the re-authenticate link in the error banner.
        val inOptions = object : ClickableSpan() {
            override fun onClick(widget: View) {
                eventListener.launchIntent(WebSettingsActivity.getIntent(context, (presenter as DocTaxExportPresenter).getAuthenticationURL()))
            }

            override fun updateDrawState(ds: TextPaint) {
                // Both spans draw underlined in the premium_secondary colour, so they look like
                // links.
                ds.isUnderlineText = true
                ds.color = ResourceHelper.getColor(R.color.premium_secondary)
            }
        }

        val revisionSafe = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Shows the filing help page inside the app rather than through eventListener.
                showWebView("https://support.example/portal/knowledgebase/file/35479/Revisionssichere-Ablage")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ResourceHelper.getColor(R.color.premium_secondary)
            }
        }

        // Each span covers only the first occurrence of its link text and is set with flags 0.
        descMsg.indexOf(inOptionsText).let { start ->
            spannable.setSpan(inOptions, start, start + inOptionsText.length, 0)
        }

        descMsg.indexOf(revisionProof).let { start ->
            spannable.setSpan(revisionSafe, start, start + revisionProof.length, 0)
        }

        return spannable
    }
}
