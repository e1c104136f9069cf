/*
 * Lets the user pick, swap, remove and save a document's sender and receiver, and shows a
 * sectioned list of companies to choose from. When the document loads, onDocLoaded copies its
 * sender and receiver into local fields, emits them on screenState and re-shows any cached company
 * list. Searches go through FetchAllCompaniesUseCase; its results return through
 * onCompaniesStateChanged into showCompanies, which builds the sections and emits them on
 * companyListState. Edits are written by EditDocumentUseCase, and each Success result reloads the
 * document through onDocLoaded. The two collectors started in initObservers must be running for
 * search results and edit results to reach the screen.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.company.ContactWithInfo
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchUserCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.getDetailedAddress
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.safeCancel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.ContactType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * searchMode says which side is being picked and defaults to None; documentId and scope are passed
 * on to BaseDocPresenter.
 */
class SelectSenderReceiverPresenter(
    private val editDocumentUseCase: EditDocumentUseCase,
    private val fetchAllCompaniesUseCase: FetchAllCompaniesUseCase,
    val fetchUserCompanyUseCase: FetchUserCompanyUseCase,
    internal val fetchTeamCompanyUseCase: FetchTeamCompanyUseCase,
    private val fetchRecentCompaniesUseCase: FetchRecentCompaniesUseCase,
    private val fetchContactUseCase: FetchContactUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope,
    private var searchMode: SearchMode = SearchMode.None
) : BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Local copies of the document's contacts. They change at once on select, remove, swap or
     * refresh, while saving runs in the background.
     */
    var sender: Contact? = null
        private set
    var receiver: Contact? = null
        private set
    /**
     * The latest search coroutine. It is cancelled before each new search so an older query cannot
     * finish after a newer one.
     */
    private var searchJob: Job? = null
    /**
     * Null means contacts of every type. Searches and the recent-companies lookup in showCompanies
     * read this value.
     */
    var selectedContactType: ContactType? = null
        private set

    /**
     * Created on first access by the top-level factories, which give a MutableSharedFlow with no
     * replay, so an emission made while nothing collects is lost.
     */
    internal val mutableScreenState: MutableSharedFlow<SenderReceiverViewState> by lazy { createScreenState() }
    val screenState: SharedFlow<SenderReceiverViewState>
        get() = mutableScreenState

    internal val mutableCompanyListState: MutableSharedFlow<CompanyListState> by lazy { createCompanyListState() }
    val companyListState: SharedFlow<CompanyListState>
        get() = mutableCompanyListState

    /**
     * Fetched once on first use. When it is null, there is no own-company section and nothing is
     * excluded from the recent companies.
     */
    private val userCompany: Company? by lazy { fetchUserCompanyUseCase.fetch() }
    /**
     * The last non-empty search result, shown again after the document loads or the contacts are
     * refreshed; an empty result sets it back to null.
     */
    private var companies: List<Company>? = null

    /**
     * Collects company search results and document edit results in scope, and returns both jobs.
     */
    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch { fetchAllCompaniesUseCase.result.collect(::onCompaniesStateChanged) },
            scope.launch { editDocumentUseCase.result.collect(::onEditDocStateChange) }
        )
    }

    /**
     * Also runs after every successful edit through onEditDocStateChange, so each save re-emits
     * the contacts and rebuilds the company list.
     */
    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        // Populate sender and receiver when document is loaded
        initializeLocalSenderReceiver(document = document)
        scope.launch {
            mutableScreenState.emit(
                SenderReceiverViewState.ContactsSelectedState(
                    getContactWithInfo(sender),
                    getContactWithInfo(receiver)
                )
            )

            // Re-shown with isSearchActive false, so the recent section is built again for the
            // cached companies.
            companies?.let { showCompanies(it) }
        }
    }

    /**
     * Contact details are loaded off the main thread. A null contact gives null; the team company
     * is fetched only when a company is set.
     */
    suspend fun getContactWithInfo(contact: Contact?) = withContext(Dispatchers.Default) {
        if (contact == null) null else
            ContactWithInfo(contact, 0L, contact.company?.let { fetchTeamCompanyUseCase.fetch(it) })
    }

    override fun showDocNotFoundError() {
        scope.launch {
            mutableScreenState.emit(SenderReceiverViewState.ShowDocNotFoundError)
        }
    }

    /**
     * Calls the base cleanup first, then releases the three use cases whose results or searches
     * this presenter drives.
     */
    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
        fetchAllCompaniesUseCase.cleanUp()
        fetchRecentCompaniesUseCase.cleanUp()
    }

    // Prepare the list for displaying
    fun initializeCompanies() {
        // Both branches search with an empty query; a chosen contact type is kept as the filter,
        // and with none searchContact runs without a filter.
        selectedContactType?.let { contactType -> onContactTypeSelected("", contactType) }
            ?: searchContact("")
    }

    // Set the sender and receiver from document if available
    fun initializeLocalSenderReceiver(document: Document) {
        // Overwrites any local selection with the persisted values; this also happens after each
        // successful edit.
        receiver = document.receiver
        sender = document.sender
    }

    // Check validity of sender and receiver and set the data/emit them
    fun refreshContacts() {
        // A contact that passes valid() is re-fetched by its fId; any other contact becomes null.
        // The contacts are then emitted, and the companies are shown again because the list filter
        // depends on the current sender and receiver.
        launchDefault(scope) {
            sender = sender?.let { current ->
                if (current.valid()) {
                    fetchContactUseCase.fetchContactById(current.fId)
                } else null
            }
            receiver = receiver?.let { current ->
                if (current.valid()) {
                    fetchContactUseCase.fetchContactById(current.fId)
                } else null
            }

            withContext(Dispatchers.Main) { refreshContactsOnMain() }
            companies?.let { showCompanies(it) }

        }
    }

    fun onSenderSelected(contact: Contact) {
        sender = contact
        // The write runs in the background; its outcome returns through onEditDocStateChange,
        // which then reloads the document.
        launchDefault(scope) { editDocumentUseCase.updateSender(document.fId, contact) }
    }

    fun onReceiverSelected(contact: Contact) {
        receiver = contact
        launchDefault(scope) { editDocumentUseCase.updateReceiver(document.fId, contact) }
    }

    fun removeSender() {
        sender = null
        // Both sides are written, so the receiver as currently held locally is saved along with
        // the cleared sender.
        launchDefault(scope) { editDocumentUseCase.updateSenderReceiver(document.fId, sender, receiver) }
    }

    fun removeReceiver() {
        receiver = null
        launchDefault(scope) { editDocumentUseCase.updateSenderReceiver(document.fId, sender, receiver) }
    }

    fun onSwapSenderReceiver() {
        // When only one side is set, it moves to the other side. For example, sender A and no
        // receiver becomes no sender and receiver A.
        if (sender == null && receiver == null) return

        val cacheSender = sender
        sender = receiver
        receiver = cacheSender

        saveSenderAndReceiver()

        // Display updated contacts
        displayContacts()
    }

    // Persist the current sender and receiver
    fun saveSenderAndReceiver() {
        launchDefault(scope) { editDocumentUseCase.updateSenderReceiver(document.fId, sender, receiver) }
    }

    fun selectNewSender() {
        scope.launch {
            // The add-new flag is always false from here.
            mutableScreenState.emit(SenderReceiverViewState.SenderSelectionViewState(sender, false))
        }
    }

    fun selectNewReceiver() {
        scope.launch {
            mutableScreenState.emit(SenderReceiverViewState.ReceiverSelectionViewState(receiver, false))
        }
    }

    /**
     * The previous search is cancelled first; the contact-type filter is used only when one is
     * selected.
     */
    fun searchContact(query: String) {
        // Search in all companies loaded using use case in data layer
        searchJob?.run { safeCancel() }
        searchJob = launchDefault(scope) {
            val contactType = selectedContactType
            if (contactType != null) {
                // The field is read once inside the coroutine, so the check and the search use the
                // same type.
                fetchAllCompaniesUseCase.search(query, contactType)
            } else {
                fetchAllCompaniesUseCase.search(query)
            }
        }
    }

    fun onAllContactsSelected(query: String) {
        // The filter is cleared before searching, so later calls to initializeCompanies and
        // searchContact also run without a filter.
        selectedContactType = null
        searchJob?.run { safeCancel() }
        searchJob = launchDefault(scope) { fetchAllCompaniesUseCase.search(query) }
    }

    fun onAddNewContactClick(firstName: String) {
        scope.launch {
            // Any mode other than Sender, including None, starts adding a receiver.
            if (searchMode == SearchMode.Sender) {
                mutableScreenState.emit(SenderReceiverViewState.InitiateAddNewSender(firstName))
            } else {
                mutableScreenState.emit(SenderReceiverViewState.InitiateAddNewReceiver(firstName))
            }
        }
    }

    fun onContactTypeSelected(query: String, contactType: ContactType) {
        // The type is stored so later searches and the recent-companies lookup use the same
        // filter.
        selectedContactType = contactType
        searchJob?.run { safeCancel() }
        searchJob = launchDefault(scope) {
            fetchAllCompaniesUseCase.search(query, contactType)
        }
    }


    /**
     * Groups companies by section key, in the order each key first appears (not sorted), then
     * moves "#" to the end. For example, names beta, 1st, Alpha, bob give B [beta, bob], A
     * [Alpha], # [1st]. The cast on the next line works because each list is created with
     * mutableListOf.
     */
    fun mapToHashMap(companies: List<CompanyInfo>): LinkedHashMap<String, List<CompanyInfo>> {
        val hashMap = LinkedHashMap<String, List<CompanyInfo>>()
        companies.forEach {
            val key = getSectionKey(it.company)
            if (hashMap.containsKey(key)) {
                (hashMap[key] as MutableList<CompanyInfo>).add(it)
            } else {
                hashMap[key] = mutableListOf(it)
            }
        }
        // Move the "#" section to the end
        if (hashMap.containsKey("#")) {
            // Assigning an existing key in a LinkedHashMap keeps its position, so the entry has to
            // be removed before it is put back at the end.
            val s = hashMap.remove("#")!!
            hashMap["#"] = s
        }
        return hashMap
    }


    /**
     * Takes the trimmed, upper-cased first character: a letter from A to Z gives that letter, and
     * any other character, such as a digit or an accented letter, gives "#". A blank name gives
     * "", which keeps the position where it first appears.
     */
    private fun getSectionKey(company: Company) = if (company.companyName.isNotBlank()) {
        val firstChar: Char = company.companyName.trim().uppercase().toCharArray().first()
        if (firstChar in 'A'..'Z') firstChar.toString() else "#"
    } else ""

    /**
     * For each company, the team company is fetched only when teamId is set, and the address comes
     * from mainContact when there is one. This runs on the Default dispatcher inside
     * showCompanies.
     */
    private fun getCompanyInfos(companies: List<Company>) =
        companies.map { CompanyInfo(it, it.teamId?.let { fetchTeamCompanyUseCase.fetch(it) }, address = it.mainContact?.let { it.getDetailedAddress() }) }

    private fun isSearchOn() = searchMode != SearchMode.None

    /**
     * Leaves search mode before showing the chosen contacts.
     */
    private fun displayContacts() {
        searchMode = SearchMode.None
        scope.launch {
            mutableScreenState.emit(
                SenderReceiverViewState.ContactsSelectedState(
                    getContactWithInfo(sender),
                    getContactWithInfo(receiver)
                )
            )
        }
    }

    /**
     * Loading and Error are passed on in every mode, but search results are used only while
     * searchMode is Sender or Receiver. A non-empty query hides the recent section.
     */
    internal suspend fun onCompaniesStateChanged(state: FetchAllCompaniesUseCase.Result) {
        when (state) {
            is FetchAllCompaniesUseCase.Result.Loading -> mutableCompanyListState.emit(CompanyListState.ShowLoading)
            is FetchAllCompaniesUseCase.Result.Error -> mutableCompanyListState.emit(CompanyListState.ShowErrorLoadingCompanies)
            is FetchAllCompaniesUseCase.Result.LoadedSearchResults -> {
                if(!isSearchOn()) return
                if (state.companies.isNotEmpty()) {
                    companies = state.companies
                    showCompanies(state.companies, state.searchQuery.isNotEmpty())
                }
                else {
                    companies = null
                    mutableCompanyListState.emit(CompanyListState.ShowNothingFound(state.searchQuery))
                }
            }
            else -> {}
        }
    }

    /**
     * Builds the sections on the Default dispatcher and emits them on Main.
     */
    private suspend fun showCompanies(companies: List<Company>, isSearchActive: Boolean = false) {
        withContext(Dispatchers.Default){
            // Remove this sender's or receiver's company from the list
            val countActorCompany = if (searchMode == SearchMode.Receiver) sender?.company else receiver?.company
            val companiesFiltered = countActorCompany?.let { counterActorCompany ->
                companies.filter { it != counterActorCompany }
            } ?: companies

            // Recent companies are looked up only when no query is active. They exclude the user's
            // company and the other side's company by fId, and any result other than
            // LoadedFiltered gives an empty list.
            val recentCompanies =
                if (isSearchActive) listOf()
                else {
                    val excludedCompanyIds = mutableListOf<String>().also { idArray ->
                        userCompany?.let { idArray.add(it.fId) }
                        countActorCompany?.let { idArray.add(it.fId) }
                    }
                    fetchRecentCompaniesUseCase.fetchRecentCompaniesSync(
                        excludedCompanyIds.toList(),
                        selectedContactType,
                        onlyConnected = false
                    )
                        .let { result -> if(result is FetchRecentCompaniesUseCase.Result.LoadedFiltered) result.companies else emptyList() }
                }

            // The section order is: own company, recent (only if there are any), an empty "all
            // contacts" header, then the letter sections from mapToHashMap, which putAll adds
            // after them.
            val sectionedMap = LinkedHashMap<String, List<CompanyInfo>>().also { map ->
                val allContactsKey = StringResourceHelper.getString(SharedKeys.key_all_contact_type)
                userCompany?.let {
                    val userCompanyList = listOf(it)
                    map[StringResourceHelper.getString(SharedKeys.key_own_contact_type)] =
                        getCompanyInfos(userCompanyList)
                }
                if (recentCompanies.isNotEmpty()) map[StringResourceHelper.getString(SharedKeys.key_recent)] =
                    getCompanyInfos(recentCompanies)
                map[allContactsKey] = emptyList()
                map.putAll(mapToHashMap(getCompanyInfos(companiesFiltered)))
            }

            withContext(Dispatchers.Main){
                showCompaniesOnMain(sectionedMap)
            }

        }
    }

    // Reload the document after an edit, or report the error
    internal suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        when (state) {
            is EditDocumentUseCase.Result.Success -> {
                // Replaces the base document, so the next edit uses the saved state; onDocLoaded
                // then resets the local contacts from it.
                document = state.document
                onDocLoaded(document)
                mutableScreenState.emit(SenderReceiverViewState.ShowComplete)
            }
            is EditDocumentUseCase.Result.Error -> mutableScreenState.emit(SenderReceiverViewState.ShowError)
            else -> {}
        }
    }

    /**
     * One-off events for the sender/receiver screen, emitted on screenState.
     */
    sealed class SenderReceiverViewState {
        /**
         * The enableAddNew flags are always false when sent by this presenter.
         */
        data class SenderSelectionViewState(val existingSender: Contact?, val enableAddNewSender: Boolean) :
            SenderReceiverViewState()
        data class ReceiverSelectionViewState(val existingReceiver: Contact?, val enableAddNewReceiver: Boolean) :
            SenderReceiverViewState()
        data class ContactsSelectedState(val sender: ContactWithInfo?, val receiver: ContactWithInfo?) :
            SenderReceiverViewState()
        data class InitiateAddNewSender(val firstName: String) : SenderReceiverViewState() // initiate with this name
        data class InitiateAddNewReceiver(val firstName: String) : SenderReceiverViewState()

        object ShowDocNotFoundError : SenderReceiverViewState()
        object ShowError : SenderReceiverViewState()
        object ShowComplete : SenderReceiverViewState()
    }

    sealed class CompanyListState {
        object ShowLoading : CompanyListState()
        object ShowErrorLoadingCompanies : CompanyListState()
        /**
         * The keys are section titles and the map's iteration order is the display order.
         */
        data class ShowCompanies(val companies: LinkedHashMap<String, List<CompanyInfo>>) :
            CompanyListState()

        /**
         * Carries the query that found nothing.
         */
        data class ShowNothingFound(val searchQuery: String?) : CompanyListState()
    }

    /**
     * Which side the company list is picking for; it controls the company filter, the add-new
     * event and whether search results are shown.
     */
    enum class SearchMode {
        Sender,
        Receiver,
        None
    }

}

/**
 * The flow creation and the main-thread display hooks of this platform.
 */
internal fun createCompanyListState(): MutableSharedFlow<SelectSenderReceiverPresenter.CompanyListState> = MutableSharedFlow()
internal fun createScreenState(): MutableSharedFlow<SelectSenderReceiverPresenter.SenderReceiverViewState> = MutableSharedFlow()

/**
 * Wraps the already built sections in ShowCompanies on the presenter's list flow.
 */
internal suspend fun SelectSenderReceiverPresenter.showCompaniesOnMain(companies: LinkedHashMap<String, List<CompanyInfo>>) =
    mutableCompanyListState.emit(SelectSenderReceiverPresenter.CompanyListState.ShowCompanies(companies))

/**
 * Emits the current sender and receiver with their details; refreshContacts calls it on Main.
 */
internal suspend fun SelectSenderReceiverPresenter.refreshContactsOnMain() =
    mutableScreenState.emit(
        SelectSenderReceiverPresenter.SenderReceiverViewState.ContactsSelectedState(getContactWithInfo(sender), getContactWithInfo(receiver))
    )

private val SelectSenderReceiverPresenter.companyListState: MutableSharedFlow<SelectSenderReceiverPresenter.CompanyListState>
    get() = MutableSharedFlow()

private suspend fun SelectSenderReceiverPresenter.refreshContacts() {
    mutableScreenState.emit(
        SelectSenderReceiverPresenter.SenderReceiverViewState.ContactsSelectedState(
            getContactWithInfo(sender),
            getContactWithInfo(receiver)
        )
    )
}

private val SelectSenderReceiverPresenter.screenState: MutableSharedFlow<SelectSenderReceiverPresenter.SenderReceiverViewState>
    get() = MutableSharedFlow()

/**
 * Emits a ready-made section map as it is, without filtering, building recent sections or grouping
 * by letter.
 */
suspend fun SelectSenderReceiverPresenter.showCompanies(companiesMap: LinkedHashMap<String, List<CompanyInfo>>) {
    mutableCompanyListState.emit(SelectSenderReceiverPresenter.CompanyListState.ShowCompanies(companiesMap))
}
