/*
 * Turns the results of the connected-companies use case into screen states for a company list. The
 * init block subscribes to the use case's result stream. Each result is mapped in
 * onFetchCompaniesResult to a FetchCompaniesState and emitted on a shared flow that the screen
 * collects. Sort, search and restore calls return no data; they ask the use case to act, and the
 * grouped list arrives later through that same subscription. The current sort criteria is shared
 * state: it decides how the use case sorts and how mapToHashMap splits companies into sections.
 */
package com.dorbenor.shared.clients.presentation.viewModels.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.dtos.ContactType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import java.util.Locale

class CompanyListViewModel(
    private val fetchAllCompaniesUseCase: FetchAllConnectedCompaniesUseCase,
    private val fetchSignupCompanyUseCase: FetchSignupCompanyUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val teamLoginInfoProvider: TeamLoginInfoProvider
) : ViewModel() {

    var firstVisiblePosition: Int? = null

    var searchQuery: String? = null
    /**
     * Starts on Relevance with that type's default order. switchSortCriteria changes this object
     * in place, while setSortCriteria replaces it.
     */
    private var currentSortCriteria = SortCriteria(ContactSortType.Relevance, ContactSortType.Relevance.defaultSortOrder)

    private val mutableFetchCompaniesState by lazy {
        // Created with no replay and no buffer, so a state emitted while nobody collects is
        // dropped and is not kept for a later subscriber.
        MutableSharedFlow<FetchCompaniesState>()
    }
    val fetchCompaniesState: SharedFlow<FetchCompaniesState>
        get() = mutableFetchCompaniesState

    /**
     * Read once at construction, so the sponsor section and every Loaded state use this value even
     * if the sign-up company changes later.
     */
    private var signupCompanyId = getSignUpCompanyId()
    /**
     * Cached for getSectionKey, whereas findUserCompany and getTeamCompany ask the provider again
     * on each call.
     */
    private val isTeamLogin = teamLoginInfoProvider.isTeamUserLogin()
    private val teamId = teamLoginInfoProvider.getTeamId()

    init {
        // Every result the use case publishes is routed through onFetchCompaniesResult, including
        // results triggered by the sort and search calls below.
        launch {
            fetchAllCompaniesUseCase.result.collect {
                onFetchCompaniesResult(it)
            }
        }
    }

    /**
     * Plain loads and search loads both become Loaded when they are non-empty. Only an empty
     * search carries its query, so the screen can say what found nothing.
     */
    suspend fun onFetchCompaniesResult(result: FetchAllConnectedCompaniesUseCase.Result) {
        when (result) {
            is FetchAllConnectedCompaniesUseCase.Result.Loading ->
                mutableFetchCompaniesState.emit(FetchCompaniesState.ShowLoading)
            is FetchAllConnectedCompaniesUseCase.Result.Error ->
                mutableFetchCompaniesState.emit(FetchCompaniesState.ShowError)
            is FetchAllConnectedCompaniesUseCase.Result.Loaded ->
                if (result.companies.isNotEmpty()) {
                    // Sections are grouped by currentSortCriteria as it stands when the result
                    // arrives, not when the request was made.
                    mutableFetchCompaniesState.emit(
                        FetchCompaniesState.Loaded(
                            mapToHashMap(result.companies, currentSortCriteria),
                            signupCompanyId
                        )
                    )
                } else {
                    mutableFetchCompaniesState.emit(FetchCompaniesState.ShowNothingFound)
                }
            is FetchAllConnectedCompaniesUseCase.Result.LoadedSearchResults -> {
                if (result.companies.isNotEmpty()) {
                    mutableFetchCompaniesState.emit(
                        FetchCompaniesState.Loaded(
                            mapToHashMap(result.companies, currentSortCriteria),
                            signupCompanyId
                        )
                    )
                } else {
                    mutableFetchCompaniesState.emit(FetchCompaniesState.ShowNothingFoundForQuery(result.searchQuery))
                }
            }
        }
    }

    /**
     * Under a team login, the match is on the provider's user company id. Otherwise it is the
     * first company marked ME. Returns null when nothing matches, including for an empty list.
     */
    fun findUserCompany(companies: List<Company>): Company? {
        return companies.firstOrNull { company ->
            if (teamLoginInfoProvider.isTeamUserLogin()) {
                company.fId == teamLoginInfoProvider.getUserCompanyId()
            } else {
                company.contactType == ContactType.ME
            }
        }
    }

    fun getTeamCompany(): Company? {
        // Returns null when there is no team id, without calling the use case.
        return teamLoginInfoProvider.getTeamId()?.let { fetchCompanyUseCase.fetchCompanyById(it) }
    }

    suspend fun fetchAllCompanies() {
        fetchAllCompaniesUseCase.execute()
    }

    suspend fun switchSortCriteria() {
        // getSortCriteria hands out this same object, so any caller holding it sees the flipped
        // order too.
        currentSortCriteria.switchSortOrder()

        // Loading is emitted first so the screen shows progress until the re-sorted result comes
        // back through the subscription.
        mutableFetchCompaniesState.emit(FetchCompaniesState.ShowLoading)
        fetchAllCompaniesUseCase.sortByCriteria(currentSortCriteria)
    }

    suspend fun setSortCriteria(sortCriteria: SortCriteria) {
        currentSortCriteria = sortCriteria
        mutableFetchCompaniesState.emit(FetchCompaniesState.ShowLoading)
        fetchAllCompaniesUseCase.sortByCriteria(currentSortCriteria)
    }

    suspend fun restoreCompanies() {
        // Re-applies the unchanged criteria, which emits Loading and asks for a freshly sorted
        // result.
        setSortCriteria(currentSortCriteria)
    }

    fun getSortCriteria(): SortCriteria {
        return currentSortCriteria
    }

    suspend fun search(query: String) {
        // Passing the current criteria keeps search results in the same order as the full list.
        fetchAllCompaniesUseCase.searchOffline(query, currentSortCriteria)
    }

    suspend fun cancelSearch() {
        fetchAllCompaniesUseCase.cancelSearch()
    }

    override fun onCleared() {
        super.onCleared()
        fetchAllCompaniesUseCase.cleanUp()
        fetchCompanyUseCase.cleanUp()
    }

    fun getSignUpCompanyId(): String? {
        return fetchSignupCompanyUseCase.fetch()
    }

    /**
     * Section titles map to companies, and the map's insertion order is the display order, since
     * mutableMapOf keeps insertion order.
     */
    fun mapToHashMap(
        companies: List<Company>,
        sortCriteria: SortCriteria
    ): LinkedHashMap<String, List<Company>> {
        val companiesMap: MutableMap<String, MutableList<Company>> = mutableMapOf()

        if (sortCriteria.type == ContactSortType.DocumentAmount) {
            // no sections, user company is moved to the top
            val companiesResult = companies.toMutableList()
            // Only the user's company moves; the others keep their incoming order. For example,
            // [A, Me, B] becomes [Me, A, B], all under the single empty-titled section.
            findUserCompany(companiesResult)?.let {
                companiesResult.remove(it)
                companiesResult.add(0, it)
            }
            companiesMap[""] = companiesResult
        } else {
            val sponsorTitle = StringResourceHelper.getString(SharedKeys.key_sponsor)
            val partnersTitle = StringResourceHelper.getString(StringConstants.key_partners)
            val myTeamTitle = StringResourceHelper.getString(SharedKeys.key_my_team)
            val allContactsTitle = StringResourceHelper.getString(StringConstants.key_all_contacts)

            // Because of the pre-seeding, Relevance sections always appear as sponsor, partners,
            // my team, all contacts. Name sections appear in order of first occurrence, so a list
            // already sorted by name yields A, B, C.
            if (sortCriteria.type == ContactSortType.Relevance) {
                // Pre-populate the sections so they keep this order for the Relevance criteria
                companiesMap[sponsorTitle] = mutableListOf()
                companiesMap[partnersTitle] = mutableListOf()
                companiesMap[myTeamTitle] = mutableListOf()
                companiesMap[allContactsTitle] = mutableListOf()
            }

            for (company in companies) {
                val letter = getSectionKey(company, sortCriteria)

                // A section is created the first time its key is seen.
                if (companiesMap[letter] == null) {
                    companiesMap[letter] = mutableListOf()
                }

                companiesMap[letter]?.add(company)
            }
        }

        // Drops empty sections, mostly pre-seeded Relevance ones, so no sponsor heading appears
        // when there is no sponsor. An empty input yields an empty map.
        val companiesMapFiltered = LinkedHashMap<String, List<Company>>()
        companiesMap.forEach {
          if (it.value.isNotEmpty()) {
              companiesMapFiltered[it.key] = it.value
          }
        }

        return companiesMapFiltered
    }

    fun getSectionKey(company: Company, sortCriteria: SortCriteria): String {
        return when (sortCriteria.type) {
            ContactSortType.Name -> {
                // A blank name goes under the empty key. Otherwise the first non-space character
                // is uppercased with Locale.ROOT, so "  zeta" gives "Z" whatever the device
                // locale.
                if (company.companyName.isBlank()) {
                    ""
                } else {
                    company.companyName.trim()[0].toString().uppercase(Locale.ROOT)
                }
            }
            ContactSortType.DocumentAmount -> {
                StringResourceHelper.getString(StringConstants.key_company_item_documents)
            }
            ContactSortType.Relevance -> {
                // The checks run in priority order: sponsor beats my team, and my team beats
                // partners. So the sign-up company connected as sponsor lands under sponsor even
                // when it also matches the team.
                return if (signupCompanyId != null
                    && company.fId == signupCompanyId
                    && company.isConnectedAsSponsored()
                ) {
                   StringResourceHelper.getString(SharedKeys.key_sponsor)
                } else if (isTeamLogin && (company.teamId == teamId || company.fId == teamId)) {
                        StringResourceHelper.getString(SharedKeys.key_my_team)
                  } else if (company.isConnectedAsCustomer()) {
                    StringResourceHelper.getString(StringConstants.key_partners)
                } else {
                    StringResourceHelper.getString(StringConstants.key_all_contacts)
                }
            }
            else -> ""
        }
    }


    /**
     * These are the states the screen renders, and only Loaded carries data.
     */
    sealed class FetchCompaniesState {
        object ShowLoading : FetchCompaniesState()
        object ShowError : FetchCompaniesState()
        object ShowNothingFound : FetchCompaniesState()
        data class ShowNothingFoundForQuery(val query: String) : FetchCompaniesState()
        data class Loaded(
            val sections: LinkedHashMap<String, List<Company>>,
            val companyId: String?
        ) :
            FetchCompaniesState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Loaded) return false

                // Sections are compared by content, and companyId is compared with null-safe
                // equality.
                if (sections != other.sections) return false
                if (companyId != other.companyId) return false

                return true
            }

            override fun hashCode(): Int {
                var result = sections.hashCode()
                // A null companyId contributes 0, combined with the usual multiplier of 31.
                result = 31 * result + (companyId?.hashCode() ?: 0)
                return result
            }
        }
    }
}
