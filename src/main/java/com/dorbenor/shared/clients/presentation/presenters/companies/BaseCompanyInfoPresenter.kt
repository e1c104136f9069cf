/*
 * A base presenter for a company detail screen. It starts from the view model's cached company,
 * then resets the main contact and refetches the company in a background coroutine while a second
 * coroutine collects fetch states. A Loaded state replaces the stored company and runs the update
 * chain of contact check, branding and then the onCompanyLoaded hook. A NotFound state calls
 * onMissingCompany, and subclasses supply these reactions.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseCompanyInfoPresenter(
    scope: CoroutineScope,
    val companyId: String,
    val viewModel: CompanyDetailViewModel
) : BrandedPresenter(scope) {
    /**
     * This is null until a company is cached or loaded.
     */
    override fun getBrandingCompany(): Company? = this.company

    /**
     * A Loaded fetch state is the only thing that replaces this after construction, because the
     * setter is private.
     */
    var company: Company? = viewModel.getCompanyById(companyId)
        private set

    init {
        // Reset the main contact, then refresh the company from the backend
        scope.launchDefault {
            viewModel.updateMainContact(companyId, null)
            viewModel.fetchCompany(companyId)
        }

        // Collection lasts as long as the scope does, and fetch states other than Loaded and
        // NotFound are ignored.
        scope.launch {
            viewModel.fetchCompanyStateFlow.collect {
                onCompanyStateChange(it)
            }
        }
    }

    abstract suspend fun applyBranding(company: Company)

    abstract suspend fun onMissingCompany()

    abstract suspend fun onMissingMainContact(company: Company)
    open suspend fun onCompanyLoaded(company: Company) {}

    fun onMainContactSelected(contact: Contact) {
        scope.launchDefault {
            viewModel.updateMainContact(companyId, contact)
            // This needs a company already stored, since the non-null assertion throws when
            // neither the cache nor a Loaded state has provided one.
            onCompanyUpdated(company!!)
        }
    }

    /**
     * The contact check runs before branding, so onMissingMainContact is called before
     * applyBranding and onCompanyLoaded.
     */
    suspend fun onCompanyUpdated(company: Company) {
        checkForMissingContact(company)
        applyBranding(company)
        onCompanyLoaded(company)
    }

    suspend fun onCompanyStateChange(state: CompanyDetailViewModel.FetchCompanyState) {
        if (state is CompanyDetailViewModel.FetchCompanyState.Loaded) {
            this.company = state.company
            onCompanyUpdated(state.company)
        } else if (state is CompanyDetailViewModel.FetchCompanyState.NotFound) {
            onMissingCompany()
        }
    }

    suspend fun checkForMissingContact(company: Company) {
        // A contact counts as missing when mainContact is null or its fId is null.
        if (company.mainContact?.fId == null) {
            onMissingMainContact(company)
        }
    }
}
