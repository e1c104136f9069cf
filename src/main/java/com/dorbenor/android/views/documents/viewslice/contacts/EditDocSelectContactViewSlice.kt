/*
 * Drives the screen where a document's sender or receiver contact is picked, as an abstract view
 * slice. It is backed by a SelectSenderReceiverPresenter. initListeners starts two coroutines that
 * collect the presenter's companyListState and screenState. Each emission becomes visibility
 * changes, list adapter updates or a launch through the event listener. Typed search text is
 * debounced with RxBinding and sent to the presenter, while the chosen contact lives in
 * existingContact, set by showExistingContact(ContactWithInfo) and cleared by the cross button.
 * Two lazily built popups, one for the contact-type filter and one for company actions, are reused
 * on every show, and subclasses supply showContact and removeContact.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.data.model.enums.DocumentAttribute
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutEditDocSelectContactBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.getPostFix
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.companies.CompanyEditInfosActivity
import com.dorbenor.android.views.companies.CompanyInfoActivity
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactWithInfo
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.extensions.canEdit
import com.dorbenor.shared.clients.extensions.getDetailedAddress
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectSenderReceiverPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectSenderReceiverPresenter.CompanyListState
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectSenderReceiverPresenter.SenderReceiverViewState
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.jakewharton.rxbinding2.widget.textChanges
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses decide how a selected contact is drawn and removed. Every presenter access casts to
 * SelectSenderReceiverPresenter, so a presenter of any other type throws ClassCastException on
 * first use.
 */
abstract class EditDocSelectContactViewSlice(
    documentId: String,
    eventListener: BaseEditDocAttrViewSlice.AttrEventListener
) : BaseEditDocAttrViewSlice<LayoutEditDocSelectContactBinding>(documentId, eventListener),
    SelectCompanyListAdapter.EventListener, CompanySectionsAdapter.EventListener {

    /**
     * Kept so that later ShowCompanies emissions reuse the same adapter through
     * notifyDataSetChanged instead of building a new one.
     */
    private var adapter: SelectCompanyListAdapter? = null
    private var sectionsAdapter: CompanySectionsAdapter? = null
    /**
     * The contact shown as selected, or null when none is selected. The overflow click, the expand
     * click and search all check it, and the !! uses in showExistingContact and
     * toggleContactsOfSelectedCompany depend on it being set first.
     */
    private var existingContact: Contact? = null
    /**
     * Subscription to the search field's text changes; it is replaced on every initSearchView
     * call.
     */
    private var searchDisposable: Disposable? = null
    /**
     * One-shot flag set by the cross button, so the next ShowComplete only resets it instead of
     * launching the Sender attribute view.
     */
    private var isRemoveContactClicked = false

    abstract fun showContact(state: SenderReceiverViewState.ContactsSelectedState)
    abstract fun removeContact()

    companion object {
        // Popup heights in dp; createPopUp turns them into pixels with getIntPxForDp.
        private const val POPUP_OVERFLOW_HEIGHT = 152F
        private const val POPUP_NEW_TAB_HEIGHT = 128F
    }

    /**
     * Both popups are inflated on first use and then reused, so the click listeners set on each
     * show replace the ones from the previous show.
     */
    val overflowMenu: PopupWindow by lazy { createPopUp(R.layout.layout_contact_item_overflow, POPUP_OVERFLOW_HEIGHT) }
    val tabs : PopupWindow by lazy { createPopUp(R.layout.layout_contact_filter_tabs, POPUP_NEW_TAB_HEIGHT) }
    /**
     * The use cases are resolved from DIContainer once, when the slice is constructed.
     */
    val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase = DIContainer.fetchAllCompaniesUseCase
    val fetchUserCompanyUseCase: FetchUserCompanyUseCase = DIContainer.fetchUserCompanyUseCase
    val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase = DIContainer.fetchTeamCompanyUseCase
    val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase = DIContainer.fetchRecentCompaniesUseCase
    private val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase = DIContainer.fetchConvCountWithCompanyUseCase
    val fetchContactUseCase: FetchContactUseCase = DIContainer.fetchContactUseCase

    override fun onResume() {
        // Contacts are refreshed on resume only after inInitialized() returns true; before that
        // the presenter is not touched.
        if(inInitialized()) {
            (presenter as SelectSenderReceiverPresenter).refreshContacts()
        }
    }

    fun initSearchView() {
        // Disposing the old subscription first keeps two subscriptions from both calling search
        // for the same keystroke.
        searchDisposable?.dispose()
        // textChanges emits the current text right away on subscribe, and skip(1) drops that value
        // so only edits search. The debounce means fast typing of "ab" gives a single search for
        // "ab" once the delay passes with no further change.
        searchDisposable = binding.edtSearch.textChanges()
            .map { it.toString() }
            .skip(1)
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Trimming turns "  acme " into "acme", and a query of only spaces becomes empty,
                // which shows the selected contact again.
                search(it.trim().toString())
            }
    }

    override fun getViewBinding(parent: ViewGroup?): LayoutEditDocSelectContactBinding =
        LayoutEditDocSelectContactBinding.inflate(LayoutInflater.from(parent?.context), parent, false)

    /**
     * The two returned jobs let the caller cancel both state collectors. The binding must already
     * exist, because every listener here is attached to it.
     */
    override fun initListeners(): List<Job> {
        // Each CompanyListState emission updates the loading, empty and list views.
        val companyListStateChange = scope.launch {
            (presenter as SelectSenderReceiverPresenter).companyListState.collect {
                onCompanyListStateChange(it)
            }
        }
        val senderReceiverViewStateChange = scope.launch {
            (presenter as SelectSenderReceiverPresenter).screenState.collect {
                onSenderReceiverViewStateChange(it)
            }
        }

        /**
         * Remove Contact Listener
         */
        binding.ivCross.setOnClickListener {
            // The flag is set before removeContact, so the ShowComplete that the presenter may
            // emit afterwards is consumed instead of navigating.
            isRemoveContactClicked = true
            existingContact = null
            removeContact()
        }

        /**
         * Overflow menu for existing contact
         */
        binding.ivItemOverflow.setOnClickListener {
            // Does nothing when no contact is selected.
            existingContact?.let {
                showOverflowMenuForSelectedContact(it, binding.ivItemOverflow)
            }
        }

        /**
         * Expand contact
         */
        binding.ivExpandContacts.setOnClickListener {
            // This guard matters because toggleContactsOfSelectedCompany unwraps existingContact
            // with !!.
            if(existingContact != null) {
                toggleContactsOfSelectedCompany()
            }
        }

        /**
         * Show Tabs
         */
        binding.tabsFilter.setOnClickListener {
            // The popup opens with the presenter's current contact type already highlighted.
            showTabs(binding.tabsFilter, (presenter as SelectSenderReceiverPresenter).selectedContactType)
        }

        binding.imgBack.setOnClickListener {
            exit()
        }

        // Both add-contact views pass the current search text. The presenter answers with
        // InitiateAddNewSender or InitiateAddNewReceiver, whose firstName is handed on.
        binding.btnNewContact.setOnClickListener {
            (presenter as SelectSenderReceiverPresenter).onAddNewContactClick(binding.edtSearch.text.toString())
        }

        binding.tvNewContact.setOnClickListener {
            (presenter as SelectSenderReceiverPresenter).onAddNewContactClick(binding.edtSearch.text.toString())
        }

        /**
         * Companies
         */
        binding.rvAllContacts.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        /**
         * Sections
         */
        binding.rvSections.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        /**
         * Search View
         */
        initSearchView()
        // A local copy makes the completion handler dispose exactly the subscription made here,
        // even if initSearchView later replaces the field. Search therefore stops when the
        // company-list job completes or is cancelled.
        val disposable = searchDisposable
        companyListStateChange.invokeOnCompletion { disposable?.dispose() }

        // The search subscription is not in this list; it is bound to the first job's completion
        // instead.
        return listOf(companyListStateChange, senderReceiverViewStateChange)
    }

    private fun search(query: String) {
        // An empty query with a selected contact shows its card again. Any non-empty query hides
        // it, and so does an empty query with nothing selected.
        if(query.isEmpty() && existingContact != null) {
            showExistingContact()
        } else {
            hideExistingContact()
        }
        (presenter as SelectSenderReceiverPresenter).searchContact(query)
    }

    /**
     * Turns presenter screen states into navigation, contact display or error handling; states not
     * listed are ignored.
     */
    private fun onSenderReceiverViewStateChange(state: SenderReceiverViewState) {
        when(state) {
            is SenderReceiverViewState.InitiateAddNewSender -> {
                eventListener.launchAttrView(DocumentAttribute.AddNewSender, documentId, state.firstName)
            }
            is SenderReceiverViewState.InitiateAddNewReceiver -> {
                eventListener.launchAttrView(DocumentAttribute.AddNewReceiver, documentId, state.firstName)
            }
            is SenderReceiverViewState.ContactsSelectedState -> {
                showContact(state)
            }
            SenderReceiverViewState.ShowError -> {
                notifyError()
            }
            SenderReceiverViewState.ShowComplete -> {
                // After a removal the flag is reset and nothing opens. Any other ShowComplete
                // opens the Sender attribute view.
                if(isRemoveContactClicked) {
                    isRemoveContactClicked = false
                } else {
                    eventListener.launchAttrView(DocumentAttribute.Sender, documentId, null)
                }
            }
            SenderReceiverViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }
            else -> {}
        }
    }

    /**
     * Nothing is saved here; the selection goes through the presenter.
     */
    override fun saveData() {}

    /**
     * Other methods
     */
    private fun onCompanyListStateChange(state: CompanyListState) {
        // ShowLoading hides the empty and no-results views but does not change the visibility of
        // the two lists.
        when (state) {
            is CompanyListState.ShowLoading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.noContactsContainer.visibility = View.GONE
                binding.tvNoSearchResults.isVisible = false
                binding.btnNewContact.isVisible = false
            }

            is CompanyListState.ShowNothingFound -> {
                // A non-empty query shows the no-search-results text. A null or empty query shows
                // the no-contacts container instead, and both cases hide the lists and show the
                // new-contact button.
                if (!state.searchQuery.isNullOrEmpty()) {
                    binding.tvNoSearchResults.isVisible = true
                    binding.noContactsContainer.isVisible = false
                } else {
                    binding.tvNoSearchResults.isVisible = false
                    binding.noContactsContainer.isVisible = true
                }
                binding.progressBar.visibility = View.GONE
                binding.rvAllContacts.isVisible = false
                binding.rvSections.isVisible = false
                binding.btnNewContact.isVisible = true
            }

            is CompanyListState.ShowCompanies -> {
                // ShowCompanies hides every placeholder, shows the list and the section index,
                // then binds the data.
                binding.progressBar.visibility = View.GONE
                binding.noContactsContainer.isVisible = false
                binding.tvNoSearchResults.isVisible = false
                binding.btnNewContact.isVisible = false

                binding.rvAllContacts.isVisible = true
                binding.rvSections.isVisible = true

                showCompanies(state.companies)
            }

            is CompanyListState.ShowErrorLoadingCompanies -> {
                // Only the error is reported; visibility stays as the last state left it,
                // including any progress bar.
                notifyError()
            }
        }
    }

    private fun toggleContactsOfSelectedCompany() {
        // A null company or null contacts list counts as 0. The container is toggled only for more
        // than one contact, matching when showExistingContact shows the expand icon, and the icon
        // sits at 270 degrees when expanded and 90 when collapsed.
        val company = existingContact!!
        val count = company.company?.contacts?.size?: 0
        if(count > 1) {
            binding.contactsContainer.isVisible = !binding.contactsContainer.isVisible
            binding.ivExpandContacts.rotation = if (binding.contactsContainer.isVisible) 270f else 90f
        }
    }

    /**
     * The map keys are the section titles in insertion order, which are also used for the section
     * index.
     */
    private fun showCompanies(companies: LinkedHashMap<String, List<CompanyInfo>>) {
        showSectionSelector(companies.keys.toMutableList())
        // A new adapter is built when there is none or when the RecyclerView now holds a different
        // adapter; otherwise the existing one gets the new data.
        if (adapter == null || binding.rvAllContacts.adapter != adapter) {
            adapter = SelectCompanyListAdapter(companies, AndroidLoggedInUserProvider.getToken(), this)
            binding.rvAllContacts.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged(companies)
        }
    }

    override fun onOverflowClick(company: CompanyInfo, anchor: View) {
        showOverflowMenuForCompany(company.company, anchor)
    }

    override fun onSectionClick(sectionTitle: String) {
        // A position of -1 means the title was not found, and the scroll is skipped.
        adapter?.getSectionAbsolutePosition(sectionTitle)?.let {
            if(it != -1) {
                binding.rvAllContacts.scrollToPosition(it)
            }
        }
    }

    /**
     * Contact
     */

    fun showExistingContact(contactInfo: ContactWithInfo) {
        // The rest of this method reads the selection back with !!, so it is assigned first.
        existingContact = contactInfo.contact

        binding.labelSelected.isVisible = true
        binding.selectedContactView.isVisible = true

        binding.ivSelectedCompLogo.load(
            LogoImageView.Params(
                existingContact!!.company.getLogoDescriptor(),
                contactInfo.teamCompany?.getLogoDescriptor(),
                AndroidLoggedInUserProvider.getToken()
            )
        )

        // When companyName is null, the name falls back to first and last name, so "Ana" and "Lee"
        // give "Ana Lee", followed by a space and getPostFix().
        val companyName = existingContact!!.companyName?: "${existingContact!!.firstName} ${existingContact!!.lastName}"
        binding.tvSelectedCompanyName.text = "$companyName ${existingContact!!.getPostFix()}"
        binding.tvSelectedCompanyAddress.text = existingContact!!.getDetailedAddress()

        val docCount = existingContact!!.documentCounter
        binding.ivDocs.isVisible = true
        binding.tvDocsCount.isVisible = true
        binding.tvDocsCount.text = docCount.toString()

        // Lists the company's other contacts, leaving out the selected one by fId, so three
        // contacts give two rows. The container is cleared first so repeated calls do not
        // duplicate rows. If company or contacts is null, the expand icon keeps its previous
        // visibility.
        existingContact!!.company?.contacts?.let { contacts ->
            if(contacts.size > 1) {
                binding.ivExpandContacts.isVisible = true
                binding.contactsContainer.removeAllViews()
                contacts.forEach {
                    if(it.fId != existingContact!!.fId) {
                        binding.contactsContainer.addView(getContactView(it))
                    }
                }
            } else {
                binding.ivExpandContacts.isVisible = false
            }
        }
        binding.divider.isVisible = true
    }

    private fun getContactView(contact: Contact): View {
        // Inflated against contactsContainer for layout params but not attached;
        // showExistingContact adds it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_individual_contact, binding.contactsContainer, false)
        val companyName = view.findViewById<TextView>(R.id.tv_company_name)
        val companyAddress = view.findViewById<TextView>(R.id.tv_company_address)
        val docCount = view.findViewById<TextView>(R.id.tv_document_count)
        companyName.text = "${contact.companyName?: "${contact.firstName} ${contact.lastName}"} ${contact.getPostFix()}"
        companyAddress.text = contact.getDetailedAddress()
        docCount.text = contact.documentCounter.toString()
        view.setOnClickListener {
            // Tapping a row makes that contact the selection through onContactSelected.
            onContactSelected(contact)
        }
        return view
    }

    /**
     * Only shows the card again; it keeps the data last bound by
     * showExistingContact(ContactWithInfo).
     */
    private fun showExistingContact() {
        binding.labelSelected.isVisible = true
        binding.selectedContactView.isVisible = true
        binding.divider.isVisible = true
    }

    /**
     * Protected so subclasses can hide the selected-contact card as well.
     */
    protected fun hideExistingContact() {
        binding.labelSelected.isVisible = false
        binding.selectedContactView.isVisible = false
        binding.divider.isVisible = false
    }

    /**
     * All/Company/Person Tabs
     */

    private fun showTabs(anchor: View, contactType: ContactType?) {
        // The views are looked up in the shared popup each time it opens, and their listeners are
        // set again.
        val tabAll = tabs.contentView.findViewById<TextView>(R.id.tab_all)
        val tabCompany = tabs.contentView.findViewById<TextView>(R.id.tab_organization)
        val tabPerson = tabs.contentView.findViewById<TextView>(R.id.tab_person)

        toggleContactTypeTabs(tabAll, tabCompany, tabPerson, contactType)

        // Each tab notifies the presenter with the current search text, moves the highlight and
        // closes the popup.
        tabAll.setOnClickListener {
            onAllContactSelected()
            toggleContactTypeTabs(tabAll, tabCompany, tabPerson, null)
            tabs.dismiss()
        }
        tabCompany.setOnClickListener {
            onContactTypeSelected(ContactType.COMPANY)
            toggleContactTypeTabs(tabAll, tabCompany, tabPerson, ContactType.COMPANY)
            tabs.dismiss()
        }
        tabPerson.setOnClickListener {
            onContactTypeSelected(ContactType.PERSON)
            toggleContactTypeTabs(tabAll, tabCompany, tabPerson, ContactType.PERSON)
            tabs.dismiss()
        }
        //ToDo: Remove Magic Number
        tabs.showAsDropDown(anchor, -getIntPxForDp(170f), 0)
    }

    private fun onAllContactSelected() {
        // Clears the adapter's expansion state before the presenter reloads with the current
        // search text.
        adapter?.clearExpansionState()
        (presenter as SelectSenderReceiverPresenter).onAllContactsSelected(binding.edtSearch.text.toString())
    }

    private fun onContactTypeSelected(contactType: ContactType) {
        adapter?.clearExpansionState()
        (presenter as SelectSenderReceiverPresenter).onContactTypeSelected(binding.edtSearch.text.toString(), contactType)
    }

    private fun toggleContactTypeTabs(allContactsTab: TextView, organizationTab: TextView, personTab: TextView, contactType: ContactType?) {
        // Exactly one tab gets the rounded highlight and interaction color. A null type, and any
        // type other than COMPANY or PERSON, highlights All.
        when(contactType) {
            ContactType.COMPANY -> {
                organizationTab.background = ContextCompat.getDrawable(context, R.drawable.rounded_interaction_30)
                organizationTab.setTextColor(ResourceHelper.getColor(R.color.interaction))
                personTab.setBackgroundResource(0)
                personTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                allContactsTab.setBackgroundResource(0)
                allContactsTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            }
            ContactType.PERSON -> {
                organizationTab.background = null
                organizationTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                personTab.background = ContextCompat.getDrawable(context, R.drawable.rounded_interaction_30)
                personTab.setTextColor(ResourceHelper.getColor(R.color.interaction))
                allContactsTab.setBackgroundResource(0)
                allContactsTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            }
            else -> {
                organizationTab.background = null
                organizationTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                allContactsTab.background = ContextCompat.getDrawable(context, R.drawable.rounded_interaction_30)
                allContactsTab.setTextColor(ResourceHelper.getColor(R.color.interaction))
                personTab.setBackgroundResource(0)
                personTab.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            }
        }
    }

    /**
     * Sections
     */

    private fun showSectionSelector(sectionTitles: MutableList<String>) {
        // Removes the recent, own and all titles from the section index; remove drops only the
        // first match. The list is a copy from toMutableList, so the companies map keeps its keys.
        sectionTitles.remove(ResourceHelper.get(SharedKeys.key_recent))
        sectionTitles.remove(ResourceHelper.get(SharedKeys.key_own_contact_type))
        sectionTitles.remove(ResourceHelper.get(R.string.all_contact_type))
        // Uses the same reuse rule as showCompanies: build a new adapter only when it is missing
        // or no longer attached.
        if (sectionsAdapter == null || binding.rvSections.adapter != sectionsAdapter) {
            sectionsAdapter = CompanySectionsAdapter(sectionTitles, this)
            binding.rvSections.adapter = sectionsAdapter
        } else {
            sectionsAdapter?.notifyDatasetChanged(sectionTitles)
        }
    }

    /**
     * Overflow menu
     */
    private fun showOverflowMenuForCompany(company: Company, anchor: View) {
        // All three items are reset to enabled first because the popup is shared, so a disable
        // from an earlier show would otherwise stay.
        val detailsContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.show_contact_details_container)
        detailsContainer.setEnabledState(true)

        val editAddressContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.edit_address_container)
        editAddressContainer.setEnabledState(true)

        val addBranchContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.add_branch_container)
        addBranchContainer.setEnabledState(true)

        // True only when the company has exactly one contact. Only then is edit-address enabled
        // according to that contact's canEdit; with several contacts it stays enabled and opens
        // the branches screen.
        val contactSafe = company.contacts.size == 1
        val onlyContact = if (contactSafe) {
            company.contacts.first()
        } else null

        if(contactSafe) {
            editAddressContainer.setEnabledState(onlyContact!!.canEdit())
        }
        // Add-branch is enabled only with the CREATE_CONTACTS license.
        addBranchContainer.setEnabledState(FeatureProvider.hasLicense(GeneralLicenses.CREATE_CONTACTS))

        detailsContainer.setOnClickListener {
            navigateToCompanyInfo(company)
            overflowMenu.dismiss()
        }
        editAddressContainer.setOnClickListener {
            // A single editable contact opens its edit screen. A single non-editable contact, or
            // several contacts, opens the company's branches.
            if (contactSafe) {
                if (onlyContact!!.canEdit()) {
                    navigateToEditAddress(company, onlyContact)
                } else {
                    navigateToCompanyBranchesActivity(company)
                }
            } else {
                navigateToCompanyBranchesActivity(company)
            }
            overflowMenu.dismiss()
        }
        addBranchContainer.setOnClickListener {
            navigateToCompanyEditInfosActivity(company)
            overflowMenu.dismiss()
        }

        //ToDo: Remove Magic Number
        overflowMenu.showAsDropDown(anchor, -getIntPxForDp(250f), 0)
    }

    /**
     * Each action here needs contact.company. When it is null the tap only closes the popup.
     */
    private fun showOverflowMenuForSelectedContact(contact: Contact, anchor: View) {
        val detailsContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.show_contact_details_container)
        detailsContainer.setEnabledState(true)

        val editAddressContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.edit_address_container)
        editAddressContainer.setEnabledState(true)

        val addBranchContainer =
            overflowMenu.contentView.findViewById<ViewGroup>(R.id.add_branch_container)
        addBranchContainer.setEnabledState(true)

        // This overwrites the enabled state set just above, based on the contact's canEdit and on
        // the CREATE_CONTACTS license.
        editAddressContainer.setEnabledState(contact.canEdit())
        addBranchContainer.setEnabledState(FeatureProvider.hasLicense(GeneralLicenses.CREATE_CONTACTS))

        detailsContainer.setOnClickListener {
            contact.company?.let { company ->
                navigateToCompanyInfo(company)
            }
            overflowMenu.dismiss()
        }
        editAddressContainer.setOnClickListener {
            contact.company?.let { company ->
                navigateToEditAddress(company, contact)
            }
            overflowMenu.dismiss()
        }
        addBranchContainer.setOnClickListener {
            contact.company?.let { company ->
                navigateToCompanyEditInfosActivity(company)
            }
            overflowMenu.dismiss()
        }

        //ToDo: Remove Magic Number
        overflowMenu.showAsDropDown(anchor, -getIntPxForDp(250f), 0)
    }

    /**
     * The popup wraps its content in width and has a fixed height in dp. Being focusable and
     * outside-touchable, a touch outside closes it, and with clipping disabled it may extend past
     * the screen edges.
     */
    private fun createPopUp(layoutId: Int, height: Float): PopupWindow {
        val tabs = LayoutInflater.from(context).inflate(layoutId, null)
        val popUp = PopupWindow(tabs, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popUp.elevation = 5.0f
        popUp.isOutsideTouchable = true
        popUp.isFocusable = true
        popUp.isClippingEnabled = false
        popUp.height = getIntPxForDp(height)
        return popUp
    }

    private fun navigateToCompanyEditInfosActivity(company: Company) {
        // Opens the add-contact screen for the company's fId.
        context.startActivity(CompanyEditInfosActivity.getAddContactIntent(context, company.fId))
    }

    private fun navigateToCompanyBranchesActivity(company: Company) {
        // The branches activity intent comes from the application's injectable provider.
        context.startActivity(
            DorbenorApplication.instance.component.getInjectableProvider()
                .getCompanyBranchesActivity(context, company.fId)
        )
    }

    private fun navigateToEditAddress(company: Company, contact: Contact) {
        // Opens the edit screen for this contact of the company, using both fIds.
        context.startActivity(
            CompanyEditInfosActivity.getEditContactIntent(
                context,
                company.fId,
                contact.fId
            )
        )
    }

    private fun navigateToCompanyInfo(company: Company) {
        context.startActivity(
            CompanyInfoActivity.getIntentForCompanyInfo(context, company.fId)
                .apply {
                    // With SINGLE_TOP, a CompanyInfoActivity already on top of the task is reused
                    // instead of stacking a second one.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                })
    }
}
