/*
 * Builds a filter panel that picks a document's tax export state, an optional tax account and
 * category, and, for exported documents, an export date range. Listeners are wired in
 * initListeners: the four state buttons come first, then the stored filter is replayed through
 * simulated clicks, and then tax accounts are requested. Each use case result arrives through the
 * collected flow and produces account rows whose view tags are reused later to find and highlight
 * them. Clicks keep currentAccount, currentCategory, startDate and endDate up to date, and
 * getActiveFilter turns those fields plus the selected state button into a DocumentFilter.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocTaxFilterBinding
import com.dorbenor.android.utils.extensions.getLogoResId
import com.dorbenor.android.views.layouts.CustomDatePickerView
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.settings.WebSettingsActivity
import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.account.FetchTaxAccountsUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.soywiz.klock.jvm.toDate
import com.soywiz.klock.jvm.toDateTime
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Also receives date picker callbacks, because datePicker is initialized with this slice in
 * onViewAttached.
 */
internal class EditFilterTaxViewSlice(
    filter: DocumentFilter.VoucherType?,
    listener: AttrEventListener
) : BaseDocFilterViewSlice<LayoutDocTaxFilterBinding>(filter, listener), CustomDatePickerView.SelectionListener {

    /**
     * Holds the accounts from the latest loaded result. updateSelection and clearAccountSelection
     * walk this list to find each account row by its tag.
     */
    private var accounts: List<TaxesAccountDTO> = listOf()

    /**
     * Taken from DIContainer rather than the constructor. The same instance is executed in
     * loadData, collected in initListeners and cleaned up in onViewDetached.
     */
    private val usecase: FetchTaxAccountsUseCase = DIContainer.fetchTaxAccountsUseCase

    /**
     * A null account together with a null category means any account. A set account with a null
     * category means any category of that account.
     */
    private var currentAccount: TaxesAccountDTO? = null
    private var currentCategory: TaxesExportCategory? = null
    private var startDate: Date? = null
    private var endDate: Date? = null

    /**
     * The picker has to be initialized here so that date callbacks reach onDateSelectionChange and
     * onRangeSelection.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        binding.startDate.background = backgroundSelector
        binding.endDate.background = backgroundSelector
        binding.datePicker.initialize(this)
    }

    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {
        // Only the collector job is returned. The loadData launch is not part of this list.
        val jobList = listOf(
            scope.launch {
                usecase.result.collect {
                    handleViewState(it)
                }
            })

        binding.apply {
            // initOptions must run before initDefaultSelection, because the default selection
            // works by calling performClick on buttons whose listeners are set in initOptions.
            initOptions(root)
            initDefaultSelection(root)
            toggleDateSelectionView(root)

            // Tapping a date field toggles it and deselects the other field, so at most one of the
            // two fields is active. The picker is shown only while one of them is active.
            startLayout.setOnClickListener {
                startLayout.isSelected = !startLayout.isSelected
                endLayout.isSelected = false
                toggleDateSelectionView(root)
            }

            endLayout.setOnClickListener {
                endLayout.isSelected = !endLayout.isSelected
                startLayout.isSelected = false
                toggleDateSelectionView(root)
            }
        }
        loadData()

        return jobList
    }

    /**
     * Clears the fields and views, then marks the Any account row as selected, because
     * clearAccountSelection never touches that row.
     */
    override fun reset() {
        binding.apply {
            currentAccount = null
            currentCategory = null
            this@EditFilterTaxViewSlice.startDate = null
            this@EditFilterTaxViewSlice.endDate = null

            clearSelection(root)
            setAnyServiceOptionSelectionState(true)
        }
    }

    /**
     * The checks run in a fixed order: not allocated, export error, exported, not exported. The
     * result is null when no state is selected, or when the not-exported choice is blocked by
     * missing export rules.
     */
    override fun getActiveFilter(): DocumentFilter? {
        with(binding) {
            if (optionNoType.isSelected) {
                return DocumentFilter.VoucherType.NotAllocated
            }

            if (optionExportError.isSelected) {
                return DocumentFilter.VoucherType.ExportFailed(
                    taxAccount = currentAccount,
                    category = currentCategory
                )
            }

            if (optionExported.isSelected) {
                return DocumentFilter.VoucherType.Exported(
                    taxAccount = currentAccount,
                    category = currentCategory,
                    exportDateRange = DocumentFilter.DateRange(
                        fromDate = this@EditFilterTaxViewSlice.startDate?.toDateTime(),
                        toDate = this@EditFilterTaxViewSlice.endDate?.toDateTime()
                    )
                )
            }

            if (optionNotExported.isSelected) {
                // With no account chosen, the rule check is skipped and the filter is returned
                // directly.
                if (currentAccount == null) {
                    return DocumentFilter.VoucherType.NotExported(currentAccount, currentCategory)
                }

                // True when at least one category of the chosen account has a non-empty rule list.
                val hasExportRules = currentAccount?.let { account ->
                    account.categories.any { it.ruleSet.rules.isNotEmpty() }
                } ?: false

                val selectedCategoryRules = currentCategory?.ruleSet?.rules

                // A null category gives selectedCategoryRules null, and null != true passes. For
                // example, account with categories A (rules) and B (no rules): choosing Any
                // passes, choosing B shows the prompt, choosing A passes.
                if (hasExportRules && selectedCategoryRules?.isEmpty() != true) {
                    return DocumentFilter.VoucherType.NotExported(currentAccount, currentCategory)
                } else {
                    // The prompt is shown and the method falls through to return null, so no
                    // filter is applied.
                    showEmptyRulesPrompt()
                }
            }

            return null
        }
    }

    /**
     * The positive button opens the accounting settings page and the negative button only
     * dismisses the dialog.
     */
    private fun showEmptyRulesPrompt() {
        MaterialDialog(context).show {
            message(
                text = ResourceHelper.get(R.string.no_export_rules)
            )
            positiveButton(R.string.settings) {
                goToSettings()
            }

            negativeButton(R.string.dialog_cancel) {
                dismiss()
            }
        }
    }

    private fun goToSettings() {
        // The intent is built from the application context, but it is started from this slice's
        // context on the next line.
        val intent = WebSettingsActivity.getIntent(DorbenorApplication.appContext, "/account/linkedServices/accounting")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    override fun getTitle() = ResourceHelper.get(R.string.filter_tax)

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ) = LayoutDocTaxFilterBinding.inflate(layoutInflater, container, false)

    /**
     * The result is not returned here. It is delivered through usecase.result to the collector
     * started in initListeners.
     */
    private fun loadData() {
        scope.launch {
            usecase.execute(FetchTaxAccountsUseCase.Params(null))
        }
    }

    /**
     * An error result and an empty account list both end in notifyError, the empty case with a
     * specific message. Any other result type is ignored.
     */
    private fun handleViewState(result: FetchTaxAccountsUseCase.Result) {
        if (result is FetchTaxAccountsUseCase.Result.Error) {
            notifyError()
        } else if (result is FetchTaxAccountsUseCase.Result.Loaded) {
            val taxAccounts = result.taxAccounts
            if (taxAccounts.isEmpty()) {
                notifyError(
                    ResourceHelper.get(R.string.no_valid_tax_account)
                )
            } else {
                showAccounts(taxAccounts)
            }
        }
    }

    private fun showAccounts(accountList: List<ForeignAccount>) {
        // Every ForeignAccount's DTO must be a TaxesAccountDTO, or this cast throws.
        val taxAccounts = accountList.map { it.toDTO() as TaxesAccountDTO }
        accounts = taxAccounts

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        with(binding) {
            // The Any account row is recognised by its tag, which is the localized string
            // R.string.any. setAnyServiceOptionSelectionState looks it up with the same string.
            val anyOption = layoutInflater.inflate(R.layout.layout_any_tax_account_filter, accContainer, false)
            // Any starts selected when no loaded account shares currentAccount's id, for example
            // when the stored filter named an account that is not in this result.
            val isAnySelected = accounts.none { it.id == currentAccount?.id } // Select Any option if current selected account is not in new account list

            anyOption.apply {
                tag = ResourceHelper.get(R.string.any)
                isSelected = isAnySelected
                setOnClickListener {
                    // clearAccountSelection does not reset this row, so it stays selected after
                    // the click.
                    isSelected =  true
                    clearAccountSelection()
                }
            }

            accContainer.addView(anyOption)

            for (taxAccount in accounts) {
                val accountView = layoutInflater.inflate(R.layout.tax_filter_item, accContainer, false)
                val isCurrentAccount  = taxAccount.id == currentAccount?.id // account is selected
                val categories = taxAccount.categories

                // The account object itself is the tag, and findViewWithTag matches by equals.
                // Only a TaxesAccountDTO equal to one from accounts will find this row.
                accountView.tag = taxAccount
                accountView.isSelected = isCurrentAccount

                accountView.findViewById<TextView>(R.id.tv_name).text = taxAccount.displayName ?: taxAccount.name
                accountView.findViewById<TextView>(R.id.tv_type).text = taxAccount.taxService.configuration.displayName

                val logoResId = taxAccount.taxService.getLogoResId()
                accountView.findViewById<LogoImageView>(R.id.iv_logo).loadCompany(ResourceHelper.getDrawable(logoResId))

                val selectionIcon = accountView.findViewById<View>(R.id.iv_check)
                // The check mark is hidden when only one account is listed.
                selectionIcon.visibility = if (accounts.size > 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                accountView.setOnClickListener {
                    // An account with exactly one category selects that category directly. For
                    // example, categories [A] gives (account, A), while [A, B] or an empty list
                    // gives (account, null), which highlights the account's Any category row.
                    updateSelection(taxAccount, if (categories.size == 1) categories[0] else null)
                }

                val typeContainer: ViewGroup = accountView.findViewById(R.id.type_container)
                // The Any category row is skipped when exactly one category exists, because a
                // click on the account already selects that category.
                if (categories.size != 1) {
                    val anyTypeOption = layoutInflater.inflate(R.layout.layout_filter_item_small, typeContainer, false)
                    anyTypeOption.findViewById<TextView>(R.id.option_title).text = ResourceHelper.get(R.string.any_tax_category)
                    anyTypeOption.setOnClickListener {
                        updateSelection(taxAccount, null)
                    }

                    // The string "any" tag is how updateSelection and clearAccountSelection find
                    // this row inside each account view.
                    anyTypeOption.tag = "any"
                    anyTypeOption.isSelected = isCurrentAccount && currentCategory == null
                    typeContainer.addView(anyTypeOption)
                }

                for (type in categories) {
                    val isSelected = isCurrentAccount && (type == currentCategory)
                    val typeOption = layoutInflater.inflate(R.layout.layout_filter_item_small, typeContainer, false)

                    typeOption.findViewById<TextView>(R.id.option_title).text = type.displayName
                    typeOption.setOnClickListener {
                        updateSelection(taxAccount, type)
                    }

                    typeOption.tag = type
                    typeOption.isSelected = isSelected
                    typeContainer.addView(typeOption)
                }

                accContainer.addView(accountView)
            }
        }
    }

    /**
     * Each button acts only when it is not already selected. It makes the four states mutually
     * exclusive, sets the description and enables submit. Only Exported shows the export date
     * section, and only the no-type option hides the account list.
     */
    private fun initOptions(root: View) {
        with(binding) {
            optionExportError.setOnClickListener {
                if (!optionExportError.isSelected) {
                    optionExportError.isSelected = true
                    optionNotExported.isSelected = false
                    optionExported.isSelected = false
                    optionNoType.isSelected = false

                    serviceContainer.visibility = View.VISIBLE
                    setDateViewVisibility(root, false)
                    filterDesc.text = ResourceHelper.get(R.string.tax_filter_export_error_desc)
                    eventListener.updateSubmitBtnState(true)
                }
            }
            optionExported.setOnClickListener {
                if (!optionExported.isSelected) {
                    optionExported.isSelected = true
                    optionNotExported.isSelected = false
                    optionExportError.isSelected = false
                    optionNoType.isSelected = false

                    serviceContainer.visibility = View.VISIBLE
                    setDateViewVisibility(root, true)
                    filterDesc.text = ResourceHelper.get(R.string.tax_filter_exported_desc)
                    eventListener.updateSubmitBtnState(true)
                }
            }
            optionNotExported.setOnClickListener {
                if (!optionNotExported.isSelected) {
                    optionNotExported.isSelected = true
                    optionExported.isSelected = false
                    optionExportError.isSelected = false
                    optionNoType.isSelected = false

                    serviceContainer.visibility = View.VISIBLE
                    setDateViewVisibility(root, false)
                    filterDesc.text = ResourceHelper.get(R.string.tax_filter_not_exported_desc)
                    eventListener.updateSubmitBtnState(true)
                }
            }
            optionNoType.setOnClickListener {
                if (!optionNoType.isSelected) {
                    optionNoType.isSelected = true
                    optionNotExported.isSelected = false
                    optionExported.isSelected = false
                    optionExportError.isSelected = false

                    // The no-type state does not filter by account, so the account list is hidden.
                    // getActiveFilter also ignores the account for this state.
                    serviceContainer.visibility = View.GONE
                    setDateViewVisibility(root, false)
                    filterDesc.text = ResourceHelper.get(R.string.tax_filter_no_type_desc)
                    eventListener.updateSubmitBtnState(true)
                }
            }
        }
    }

    /**
     * Resets the state buttons, date fields, picker and account rows. The date fields are null
     * here, so updateDates enables submit. It does not clear startDate or endDate itself; reset
     * does that before calling it.
     */
    private fun clearSelection(root: View) {
        binding.apply {
            optionNoType.isSelected = false
            optionNotExported.isSelected = false
            optionExported.isSelected = false
            optionExportError.isSelected = false

            serviceContainer.visibility = View.GONE
            startLayout.isSelected = false
            endLayout.isSelected = false

            setDateViewVisibility(root, false)
            datePicker.clearSelection()

            updateDates(root)
            clearAccountSelection()
            filterDesc.text = ResourceHelper.get(R.string.tax_filter_no_selection)
        }
    }

    /**
     * The root parameter is unused; only binding views change.
     */
    private fun setDateViewVisibility(root: View, isVisible: Boolean) {
        binding.apply {
            separator1.visibility = if (isVisible) View.VISIBLE else View.GONE
            lblExportDate.visibility = if (isVisible) View.VISIBLE else View.GONE
            calendarView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * When the end field is active, the picker's minimum becomes startDate and it shows the end
     * date, or the start date if no end exists yet. For example, a start of March 1 with no end
     * makes March 1 both the minimum and the selected day. When the start field is active, there
     * is no minimum.
     */
    private fun toggleDateSelectionView(root: View) {
        val isVisible = binding.startLayout.isSelected || binding.endLayout.isSelected
        binding.datePicker.visibility = if (isVisible) View.VISIBLE else View.GONE

        updateDates(root)
        if (binding.endLayout.isSelected) {
            updatePicker(root, startDate, endDate ?: startDate)
        } else if (binding.startLayout.isSelected) {
            updatePicker(root, null, startDate)
        }
    }

    /**
     * Restores the stored filter by setting the fields first and then calling performClick, so the
     * click listeners apply the matching visibility and description. A null or unmatched filter
     * clears everything.
     */
    private fun initDefaultSelection(root: View) {
        val tmpFilter = filter
        when (tmpFilter) {
            is DocumentFilter.VoucherType.NotExported -> {
                currentAccount = tmpFilter.taxAccount
                currentCategory = tmpFilter.category
                // The click listener only acts when the button is not already selected, so this
                // relies on every option starting unselected.
                binding.optionNotExported.performClick()
            }
            is DocumentFilter.VoucherType.Exported -> {
                currentAccount = tmpFilter.taxAccount
                currentCategory = tmpFilter.category

                setDateViewVisibility(root, true)
                tmpFilter.exportDateRange?.let {
                    startDate = it.fromDate?.toDate()
                    endDate = it.toDate?.toDate()
                    // Runs while both date fields are still unselected, so it only writes the date
                    // texts and hides the picker.
                    toggleDateSelectionView(root)
                }
                binding.optionExported.performClick()
            }
            is DocumentFilter.VoucherType.ExportFailed -> {
                currentAccount = tmpFilter.taxAccount
                currentCategory = tmpFilter.category

                binding.optionExportError.performClick()
            }
            is DocumentFilter.VoucherType.NotAllocated -> {
                currentAccount = null
                currentCategory = null
                binding.optionNoType.performClick()
                // Posted so that the scroll runs after the horizontal list has been laid out;
                // scrolling to the right end brings the no-type option into view.
                binding.hsvFilters.post {
                    binding.hsvFilters.fullScroll(View.FOCUS_RIGHT)
                }
            }
            else -> clearSelection(root)
        }
    }

    /**
     * Runs 200 ms later through root's message queue. It selects selectDate, or today if
     * selectDate is null. When both stored dates exist, it then selects the whole range.
     */
    private fun updatePicker(root: View, minDate: Date?, selectDate: Date?) {
        root.postDelayed({
            with(binding.datePicker) {
                setMinDate(minDate)
                select(selectDate ?: Date())
                this@EditFilterTaxViewSlice.startDate?.let { start ->
                    this@EditFilterTaxViewSlice.endDate?.let { end ->
                        select(start, end)
                    }
                }
            }
        }, 200)
    }

    /**
     * Empty text stands for an unset date. Submit is enabled unless both dates are set and
     * DateUtil.isAhead(endDate, startDate) is false; with one or both dates missing it is always
     * enabled.
     */
    private fun updateDates(root: View) {
        binding.apply {
            startDate.text = this@EditFilterTaxViewSlice.startDate?.let { DateUtil.format(it) } ?: ""
            endDate.text = this@EditFilterTaxViewSlice.endDate?.let { DateUtil.format(it) } ?: ""

            val canEnableSubmitBtn = if (this@EditFilterTaxViewSlice.startDate != null &&
                this@EditFilterTaxViewSlice.endDate != null) {
                DateUtil.isAhead(this@EditFilterTaxViewSlice.endDate!!, this@EditFilterTaxViewSlice.startDate!!)
            } else {
                true
            }
            eventListener.updateSubmitBtnState(canEnableSubmitBtn)
        }
    }

    /**
     * Re-marks every account row, its Any category row and its category rows against the new
     * choice, and deselects the Any account row.
     */
    private fun updateSelection(account: TaxesAccountDTO, type: TaxesExportCategory?) {
        currentAccount = account
        currentCategory = type

        for (taxAccount in accounts) {
            val accountView = binding.accContainer.findViewWithTag<View>(taxAccount)
            val isCurrentAccount = taxAccount.id == currentAccount?.id // account is selected

            accountView?.isSelected = isCurrentAccount
            // This call is inside the loop, so it repeats once per account, with the same result
            // each time.
            setAnyServiceOptionSelectionState(false) // De-select Any account for tax service

            accountView?.findViewWithTag<View>("any")?.isSelected = isCurrentAccount && type == null

            val categories = taxAccount.categories
            for (taxType in categories) {
                // Categories are compared with ==, so the highlighted row is the one whose
                // category equals currentCategory.
                accountView.findViewWithTag<View>(taxType)?.isSelected = isCurrentAccount && (taxType == currentCategory)
            }
        }
    }

    /**
     * Only rows tagged by objects in accounts are reached. The Any account row keeps its state.
     */
    private fun clearAccountSelection() {
        currentAccount = null
        currentCategory = null

        for (taxAccount in accounts) {
            val accountView = binding.accContainer.findViewWithTag<View>(taxAccount)
            accountView?.run {
                isSelected = false
                findViewWithTag<View>("any")?.isSelected = false

                val taxTypes = taxAccount.categories
                for (taxType in taxTypes) {
                    accountView.findViewWithTag<View>(taxType)?.isSelected = false
                }
            }
        }
    }

    /**
     * The lookup fails silently when the Any row has not been added yet, for example before
     * accounts load.
     */
    private fun setAnyServiceOptionSelectionState(isSelected: Boolean) {
        val anyOption = binding.accContainer.findViewWithTag<View>(ResourceHelper.get(R.string.any))
        anyOption?.isSelected = isSelected
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Paired with the usecase used by loadData and the collector in initListeners.
        usecase.cleanUp()
    }

    /**
     * Single-date picks go to the end date only while the end field is active; otherwise,
     * including when neither field is active, they set the start date.
     */
    override fun onDateSelectionChange(date: Date) {
        binding.apply {
            if (endLayout.isSelected) {
                this@EditFilterTaxViewSlice.endDate = date
            } else {
                this@EditFilterTaxViewSlice.startDate = date
            }
            updateDates(root)
        }
    }

    /**
     * A range pick overwrites both dates at once, whichever field is active.
     */
    override fun onRangeSelection(from: Date, to: Date) {
        binding.apply {
            this@EditFilterTaxViewSlice.startDate = from
            this@EditFilterTaxViewSlice.endDate = to
            updateDates(root)
        }
    }
}
