/*
 * Lets the user pick a company to filter documents by, in one of four modes that produce the
 * different DocumentFilter.Company variants. initListeners starts collecting the use case's
 * results and wires two debounced search fields and the option buttons, then asks the use case to
 * load. Each result is posted to the root view and rendered into a CompanyFilterAdapter, which is
 * built once and then only refreshed. Row and header taps feed updateSelection, which writes
 * currentSender or currentReceiver, and refresh redraws the mode-dependent UI. getActiveFilter
 * turns the selected mode and those two fields into the filter; onViewDetached clears
 * subscriptions and the use case.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocCompanyFilterBinding
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.companies.CompanyFilterAdapter
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.companies.FetchCompaniesWithDocsUseCase
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Serves as the adapter's click listener, so row taps arrive in onItemClick and taps on the "no
 * contact" header arrive in onHeaderClick.
 */
class EditFilterCompanyViewSlice(filter: DocumentFilter.Company?, listener: BaseDocFilterViewSlice.AttrEventListener) :
    BaseDocFilterViewSlice<LayoutDocCompanyFilterBinding>(filter, listener), CustomAdapter.OnItemClickListener {

    /**
     * Stays null until the first non-empty result arrives; showMessages builds it once and reuses
     * it afterwards.
     */
    private var adapter: CompanyFilterAdapter? = null
    /**
     * Holds the two search-field subscriptions; clear() in onViewDetached stops them while leaving
     * the container reusable.
     */
    private val disposables = CompositeDisposable()
    private val usecase = DIContainer.fetchCompaniesWithDocsUseCase
    private val signUpUseCase = DIContainer.fetchSignupCompanyUseCase

    /**
     * null means no company is chosen for this slot; noSuchCompany means the "no contact" header
     * row was chosen.
     */
    private var currentSender: Company? = null
    private var currentReceiver: Company? = null
    /**
     * Sentinel for the header row, compared with == in getActiveFilter, refresh and showMessages.
     * It is lazy, so the resource string is read on first use.
     */
    private val noSuchCompany: Company by lazy {
        Company("NO_CONTACT_ID", ResourceHelper.get(R.string.filter_no_contact))
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutDocCompanyFilterBinding =
        LayoutDocCompanyFilterBinding.inflate(inflater, container, false)

    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {
        // Every emission of usecase.result, whether full list, search results or error, goes to
        // handleViewState; the job is returned in the list.
        val job = scope.launch {
            usecase.result.collect(::handleViewState)
        }

        // RxBinding's textChanges emits the current text on subscribe, which skip(1) drops.
        // Because of the debounce, typing "acme" quickly triggers one search, 400 ms after the
        // last key. debounce emits on a background scheduler, so observeOn brings search back to
        // the main thread.
        disposables.add(binding.searchField.searchTxt.textChanges()
            .map { it.toString() }
            .skip(1)
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                search(it)
            })

        // Same pipeline for the second search field, which refresh shows only in optionSxAndRx
        // mode.
        disposables.add(binding.searchFieldSxRx.searchTxt.textChanges()
            .map { it.toString() }
            .skip(1)
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                search(it)
            })

        // Handlers must exist before results arrive, because initDefaultSelection drives selection
        // through performClick on these views.
        initOptions(binding.root)

        loadData()

        return listOf(job)
    }

    /**
     * A blank query such as "   " cancels the search; " acme " searches for "acme". Results come
     * back through usecase.result, not from this call.
     */
    private fun search(query: String) {
        scope.launch {
            if (query.isBlank()) {
                usecase.cancelSearch()
            } else {
                usecase.searchOffline(query.trim())
            }
        }
    }

    override fun getTitle(): String = ResourceHelper.get(R.string.contact_title)

    /**
     * Only one search field is cleared: the optionSxAndRx field if that mode is active and it has
     * text, otherwise the main field. The resulting text change reaches search("") after the
     * debounce and cancels the search.
     */
    override fun reset() {
        with(binding) {
            if (optionSxAndRx.isSelected && searchFieldSxRx.searchTxt.text.isNotEmpty()) {
                searchFieldSxRx.searchTxt.setText("")
            } else if (searchField.searchTxt.text.isNotEmpty()) {
                searchField.searchTxt.setText("")
            }

            currentSender = null
            currentReceiver = null
            adapter?.apply {
                getHeader(0)?.isSelected = false
                clearSelection()
            }
            // If optionSx is already selected, its handler's guard skips the body, so no refresh
            // runs from this click.
            optionSx.performClick()
        }
    }

    /**
     * The single-company modes fall back to the other slot. For example, picking a company in
     * optionRx mode and then switching to optionSx with no sender yields Sender(thatCompany). The
     * sentinel maps to the No* variants, and null is returned when nothing is chosen.
     */
    override fun getActiveFilter(): DocumentFilter? {
        return when {
            binding.optionSx.isSelected -> {
                (if (currentSender != null) {
                    currentSender
                } else {
                    currentReceiver
                })?.let {
                    if (it == noSuchCompany) {
                        DocumentFilter.Company.NoSender
                    } else {
                        DocumentFilter.Company.Sender(it.toFilter())
                    }
                }
            }
            binding.optionRx.isSelected -> {
                (if (currentReceiver != null) {
                    currentReceiver
                } else {
                    currentSender
                })?.let {
                    if (it == noSuchCompany) {
                        DocumentFilter.Company.NoReceiver
                    } else {
                        DocumentFilter.Company.Receiver(it.toFilter())
                    }
                }
            }
            binding.optionSxOrRx.isSelected -> {
                (if (currentSender != null) {
                    currentSender
                } else {
                    currentReceiver
                })?.let {
                    if (it == noSuchCompany) {
                        DocumentFilter.Company.NoSenderOrReceiver
                    } else {
                        DocumentFilter.Company.SenderOrReceiver(it.toFilter())
                    }
                }
            }
            binding.optionSxAndRx.isSelected -> {
                // Both slots must be set, but the sentinel counts as set and becomes a null
                // argument. With sender = noSuchCompany and receiver = X, the result is
                // SenderAndReceiver(null, X.toFilter()).
                if (currentSender != null && currentReceiver != null) {
                    DocumentFilter.Company.SenderAndReceiver(
                        currentSender.takeIf { it != noSuchCompany }?.toFilter(),
                        currentReceiver.takeIf { it != noSuchCompany }?.toFilter()
                    )
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Only starts the load; the data arrives through the collector started in initListeners.
     */
    private fun loadData() {
        scope.launch {
            usecase.execute()
        }
    }

    private fun showEmptyListView() = with(binding) {
        rvContacts.isInvisible = true
        emptyStateContainer.isVisible = true
    }

    /**
     * Full lists show the header row and preselect currentSender. Search results hide the header
     * and pass no preselection.
     */
    private fun showAllCompanies(messages: List<CompanyInfo>) = with(binding) {
        showMessages(binding.root, messages, currentSender)
        // The !! relies on showMessages having just assigned the adapter or found it already
        // attached.
        adapter!!.getHeader(0)?.isVisible = true
        rvContacts.isVisible = true
        emptyStateContainer.isVisible = false
    }

    private fun showSearchedCompanies(messages: List<CompanyInfo>) = with(binding) {
        showMessages(binding.root, messages, null)
        adapter!!.getHeader(0)?.isVisible = false
        rvContacts.isVisible = true
        emptyStateContainer.isVisible = false
    }

    /**
     * Later calls just push the new list. The first call, or any call while rvContacts holds a
     * different adapter, builds the adapter, layout, divider and header, then applies the initial
     * filter. This means initDefaultSelection runs once per adapter build.
     */
    private fun showMessages(view: View, messages: List<CompanyInfo>, selectedCompany: Company?) = with(binding) {
        when {
            adapter != null && rvContacts.adapter == adapter -> {
                adapter!!.notifyDataSetChanged(messages)
            }
            else -> {
                adapter = CompanyFilterAdapter(
                    authToken = AndroidLoggedInUserProvider.getToken(),
                    companies = messages,
                    selected = selectedCompany?.fId,
                    signUpCompanyId = signUpUseCase.fetch(),
                    listener = this@EditFilterCompanyViewSlice
                )
                rvContacts.layoutManager = LinearLayoutManager(view.context)
                rvContacts.addItemDecoration(
                    DividerItemDecorator(
                        view.context.applicationContext,
                        1,
                        false
                    )
                )
                rvContacts.adapter = adapter
                adapter!!.addHeader(getHeaderView(rvContacts))
                fixHeightOnLoad(rvContacts)

                initDefaultSelection(view, messages)
                // The header is highlighted when the active slot holds the sentinel. That slot is
                // currentReceiver in optionRx mode and currentSender in every other mode.
                adapter!!.getHeader(0)?.isSelected =
                    (if (optionRx.isSelected) currentReceiver else currentSender) == noSuchCompany
            }
        }
    }

    /**
     * Builds the "no contact" header row; the adapter routes taps on it to onHeaderClick.
     */
    private fun getHeaderView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_deselect_conv_item, parent, false)
            .apply {
                findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_user_off)
                findViewById<TextView>(R.id.select_no_conv).text =
                    ResourceHelper.get(R.string.filter_no_contact)
            }

    private fun initDefaultSelection(rootView: View, companies: List<CompanyInfo>) = with(binding) {
        // Each incoming filter's company is matched by fId in the loaded list. In the single-slot
        // cases a company missing from the list leaves the slot null.
        when (val filter = filter) {
            is DocumentFilter.Company.Sender -> {
                currentSender = companies.find { it.company.fId == filter.company.fId }?.company
                // performClick runs the option handler, which also pushes the selection to the
                // adapter and refreshes the UI.
                optionSx.performClick()
            }
            is DocumentFilter.Company.Receiver -> {
                currentReceiver = companies.find { it.company.fId == filter.company.fId }?.company
                optionRx.performClick()
            }
            is DocumentFilter.Company.SenderOrReceiver -> {
                currentSender = companies.find { it.company.fId == filter.company.fId }?.company
                optionSxOrRx.performClick()
            }
            is DocumentFilter.Company.SenderAndReceiver -> {
                // A null sender and a sender missing from the list both become noSuchCompany.
                // Without a list match, SenderAndReceiver(null, R) therefore restores as sentinel
                // plus R's company, and getActiveFilter turns it back into null plus R.
                currentSender = filter.sender?.let { companies.find { info -> info.company.fId == it.fId } }?.company ?: noSuchCompany
                currentReceiver = filter.receiver?.let { companies.find { info -> info.company.fId == it.fId } }?.company ?: noSuchCompany
                optionSxAndRx.performClick()
            }
            is DocumentFilter.Company.NoSender -> {
                currentSender = noSuchCompany
                optionSx.performClick()
            }
            is DocumentFilter.Company.NoReceiver -> {
                currentReceiver = noSuchCompany
                optionRx.performClick()
            }
            is DocumentFilter.Company.NoSenderOrReceiver -> {
                currentSender = noSuchCompany
                optionSxOrRx.performClick()
            }
            else -> {
                // A null filter, or any other type, starts in optionSx mode with nothing chosen.
                optionSx.performClick()
            }
        }
    }

    /**
     * The four option buttons behave as a radio group. Each handler selects itself and clears the
     * others, and is guarded so that tapping an already-selected option does nothing.
     */
    private fun initOptions(rootView: View) = with(binding) {
        optionSx.setOnClickListener {
            if (!optionSx.isSelected) {
                optionSx.isSelected = true
                optionRx.isSelected = false
                optionSxOrRx.isSelected = false
                optionSxAndRx.isSelected = false
                moreOptions.isVisible = false
                adapter?.apply {
                    // The let returns currentSender unchanged, so this highlights currentSender,
                    // or currentReceiver when the sender slot is null.
                    setSelected(currentSender?.let {
                        currentSender
                    } ?: currentReceiver)
                }
                refresh(rootView)
            }
        }

        optionRx.setOnClickListener {
            if (!optionRx.isSelected) {
                optionRx.isSelected = true
                optionSx.isSelected = false
                optionSxOrRx.isSelected = false
                optionSxAndRx.isSelected = false
                moreOptions.isVisible = false
                adapter?.apply {
                    setSelected(currentReceiver?.let {
                        currentReceiver
                    } ?: currentSender)
                }
                refresh(rootView)
            }
        }

        optionSxOrRx.setOnClickListener {
            if (!optionSxOrRx.isSelected) {
                optionSxOrRx.isSelected = true
                optionSx.isSelected = false
                optionRx.isSelected = false
                optionSxAndRx.isSelected = false
                moreOptions.isVisible = false
                adapter?.apply {
                    setSelected(currentSender?.let {
                        currentSender
                    } ?: currentReceiver)
                }
                refresh(rootView)
            }
        }

        optionSxAndRx.setOnClickListener {
            if (!optionSxAndRx.isSelected) {
                optionSxAndRx.isSelected = true
                optionSx.isSelected = false
                optionRx.isSelected = false
                optionSxOrRx.isSelected = false
                // moreOptions is shown only in this mode. The sender slot becomes active only if
                // senderContainer was not already selected, because that handler is guarded too.
                moreOptions.isVisible = true
                senderContainer.performClick()
                refresh(rootView)
            }
        }

        // The active container decides which slot updateSelection fills and which company the list
        // highlights.
        senderContainer.setOnClickListener {
            if (!senderContainer.isSelected) {
                senderContainer.isSelected = true
                receiverContainer.isSelected = false
                adapter?.apply {
                    setSelected(currentSender)
                }
                refresh(rootView)
            }
        }

        receiverContainer.setOnClickListener {
            if (!receiverContainer.isSelected) {
                receiverContainer.isSelected = true
                senderContainer.isSelected = false
                adapter?.apply {
                    setSelected(currentReceiver)
                }
                refresh(rootView)
            }
        }

        // Clearing a slot also drops the list highlight. In optionSxAndRx mode, refresh then hides
        // the slot's remove icon and disables submit.
        ivRemoveSx.setOnClickListener {
            currentSender = null
            adapter?.apply {
                clearSelection()
            }
            refresh(rootView)
        }

        ivRemoveRx.setOnClickListener {
            currentReceiver = null
            adapter?.apply {
                clearSelection()
            }
            refresh(rootView)
        }
    }

    /**
     * Picks the slot to write. In optionSxAndRx mode the active container decides, optionRx writes
     * currentReceiver, and optionSx and optionSxOrRx write currentSender. The other slot keeps its
     * old value, which getActiveFilter may fall back to.
     */
    private fun updateSelection(rootView: View, company: Company?) = with(binding) {
        if (optionSxAndRx.isSelected) {
            if (receiverContainer.isSelected) {
                currentReceiver = company
            } else {
                currentSender = company
            }
        } else if (optionRx.isSelected) {
            currentReceiver = company
        } else {
            currentSender = company
        }

        refresh(rootView)
    }

    private fun refresh(rootView: View) = with(binding) {
        // In optionSxAndRx mode, submit is enabled only when both slots are non-null, and the
        // sentinel counts. In the other modes submit is always enabled, even though
        // getActiveFilter may return null.
        if (optionSxAndRx.isSelected) {
            ivRemoveSx.isVisible = currentSender != null
            ivRemoveRx.isVisible = currentReceiver != null
            sxCompanyLogo.isVisible = currentSender != null
            rxCompanyLogo.isVisible = currentReceiver != null
            searchFieldSxRx.root.isVisible = true
            searchField.root.isGone = true

            if (currentSender == noSuchCompany) {
                // The sentinel shows the off-user icon. A null slot also reaches the else branch,
                // but its logo view was hidden just above.
                sxCompanyLogo.loadCompany(ContextCompat.getDrawable(rootView.context, R.drawable.ic_user_off)!!)
            } else {
                // The token handed to the callback is passed to the logo request.
                AndroidLoggedInUserProvider.cacheToken {
                    sxCompanyLogo.load(
                        LogoImageView.Params(currentSender.getLogoDescriptor(), null, authToken = it)
                    )
                }
            }

            if (currentReceiver == noSuchCompany) {
                rxCompanyLogo.loadCompany(ContextCompat.getDrawable(rootView.context, R.drawable.ic_user_off)!!)
            } else {
                AndroidLoggedInUserProvider.cacheToken {
                    rxCompanyLogo.load(
                        LogoImageView.Params(currentReceiver.getLogoDescriptor(), null, authToken = it)
                    )
                }
            }

            // An empty slot shows an empty name.
            sxCompanyName.text = currentSender?.companyName ?: ""
            rxCompanyName.text = currentReceiver?.companyName ?: ""

            eventListener.updateSubmitBtnState(currentSender != null && currentReceiver != null)
        } else {
            searchFieldSxRx.root.isGone = true
            searchField.root.isVisible = true
            eventListener.updateSubmitBtnState(true)
        }
    }

    /**
     * A row tap unhighlights the header, then stores the adapter's selected item, which may be
     * null, into the active slot.
     */
    override fun onItemClick(index: Int) {
        adapter?.getHeader(0)?.isSelected = false
        updateSelection(binding.root, adapter?.getSelectedItem())
    }

    override fun onItemLongPress(index: Int): Boolean = false

    override fun onFooterClick(headerView: View?) {
        // no op
    }

    /**
     * A header tap highlights the header, drops any row highlight and stores the sentinel in the
     * active slot.
     */
    override fun onHeaderClick(headerView: View?) {
        headerView?.isSelected = true
        adapter?.clearSelection()
        updateSelection(binding.root, noSuchCompany)
    }

    private fun handleViewState(result: FetchCompaniesWithDocsUseCase.Result) {
        // Results come from the collecting coroutine, and posting to the root queues the view
        // changes on the main thread. An empty list shows the empty state; any other result type
        // leaves the views, progress bar included, untouched.
        binding.root.post {
            when (result) {
                is FetchCompaniesWithDocsUseCase.Result.Error -> {
                    notifyError()
                    binding.progressBar.isVisible = false
                }
                is FetchCompaniesWithDocsUseCase.Result.Loaded -> {
                    if (result.companies.isEmpty()) {
                        showEmptyListView()
                    } else {
                        showAllCompanies(result.companies)
                    }
                    binding.progressBar.isVisible = false
                }
                is FetchCompaniesWithDocsUseCase.Result.LoadedSearchResults -> {
                    if (result.companies.isEmpty()) {
                        showEmptyListView()
                    } else {
                        showSearchedCompanies(result.companies)
                    }
                    binding.progressBar.isVisible = false
                }
                else -> {}
            }
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()

        // After this no search field can trigger search; the use case is cleaned up as well.
        disposables.clear()
        usecase.cleanUp()
    }
}
