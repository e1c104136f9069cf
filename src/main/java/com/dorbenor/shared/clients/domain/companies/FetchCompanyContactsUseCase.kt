/*
 * Emits a sequence of results on a shared flow for one company's contacts: Loading first, then the
 * locally stored contacts, then, when online, those contacts merged with the backend's. execute
 * runs the steps in order. company and allContacts keep their state between calls, so a repeat
 * request for the same id re-emits the cached list without touching storage or network.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.http.ContactApi
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

/**
 * Used to fetch contacts for a company - from the local storage and the dorbenor backend.
 */
class FetchCompanyContactsUseCase(
    private val companyRepository: CompanyRepository,
    private val contactRepository: ContactRepository,
    private val contactApi: ContactApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<FetchCompanyContactsUseCase.Params, FetchCompanyContactsUseCase.Result>() {
    
    class Params(val companyId: String)

    sealed class Result {
        object Loading: Result()
        data class Loaded(val company: Company, val contacts: List<Contact>): Result()
        object Error: Result()
        data class NoSuchCompanyFound(val companyId: String): Result()
    }

    /**
     * Assigned only in initContactsFetch, always before allContacts, so whenever allContacts is
     * initialized this field is too, which the cache check in execute relies on.
     */
    private lateinit var company: Company

    private lateinit var allContacts: MutableList<Contact>

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    /**
     * Any exception from storage or network ends in Error, which can follow a Loaded already
     * emitted from local data.
     */
    override suspend fun execute(params: Params) {
        notifyResult(Result.Loading)

        try {
            // Reuse the already loaded contacts when the same company is requested again
            if (this::allContacts.isInitialized && company.fId == params.companyId) {
                notifyResult(Result.Loaded(company, allContacts))
                return
            }

            // Emits the locally stored contacts before any network request, so callers can show
            // them while offline. Stops here when no local company was found for the requested id.
            if (!initContactsFetch(params.companyId)) return

            fetchContactsOnline(params.companyId)

        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    private suspend fun fetchContactsOnline(companyId: String) {
        // When offline nothing more is emitted, so the local Loaded remains the last result.
        if (!networkStatusProvider.isOnline()) {
            return
        }

        val contactsPagingList = contactApi
            .getContactsForCompany(companyId)
            .execute()

        val contacts = handleSearchResponse(contactsPagingList)

        // Appends to the same list passed in the earlier Loaded, so both results share one list
        // instance.
        allContacts.addAll(contacts)

        notifyResult(Result.Loaded(company, allContacts))
    }

    /**
     * Builds a new repository contact for each backend DTO and links it to the current company,
     * then drops those matching any contact already in allContacts. For example, a fetched contact
     * with the same companyName, city, zipCode and street as a local one is removed. Two fetched
     * contacts equal only to each other both stay.
     */
    private fun handleSearchResponse(result: PagingList<ContactApiDTO>): List<Contact> =
         result.map { contactDTO ->
            contactRepository.create().apply {
                copyFrom(contactDTO, true)
                this.company = this@FetchCompanyContactsUseCase.company
            }
        }.toMutableList().apply {
            removeAll { localContact ->
                allContacts.any { contact -> localContact.isDuplicationOf(contact) }
            }
        }

    private fun Contact.isDuplicationOf(other: Contact): Boolean {
        return this.companyName == other.companyName &&
                this.city == other.city &&
                this.zipCode == other.zipCode &&
                this.street == other.street
    }

    private suspend fun initContactsFetch(companyId: String): Boolean {
        // If no company is stored, both fields keep their earlier values and execute stops after
        // NoSuchCompanyFound.
        company = companyRepository.fetch(companyId) ?: run {
            notifyResult(Result.NoSuchCompanyFound(companyId))
            return false
        }
        allContacts = company.contacts.toMutableList()
        notifyResult(Result.Loaded(company, allContacts))
        return true
    }

    private suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
