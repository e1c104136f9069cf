/*
 * Drives a screen listing a company's contact branches by turning view-model fetch results and
 * user clicks into one-shot screen events. Creating the presenter resets the main contact and
 * requests the company, while a second coroutine forwards every fetch state to
 * onCompanyStateChange. A loaded company is cached in company, and its contacts are streamed to
 * the view. The add and edit handlers read that cached company, so they do nothing until a load
 * has arrived.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CompanyBranchesListPresenter(
    scope: CoroutineScope,
    companyId: String,
    val viewModel: CompanyDetailViewModel
) : BrandedPresenter(scope) {

    /**
     * Events the view reacts to; each navigation event carries the cached company so the next
     * screen needs no lookup.
     */
    sealed class BranchListState {
        data class NavigateToEditContact(val company: Company, val contact: Contact) : BranchListState()
        data class NavigateToAddContact(val company: Company) : BranchListState()
        data class ShowContactBranches(val contacts: List<Contact>, val mainContactId: String) : BranchListState()
        data class DismissWithError(val msgKey: String) : BranchListState()
        object ShowPermissionDenied : BranchListState()
    }

    var company: Company? = null
    /**
     * A plain MutableSharedFlow keeps no replay, so events emitted before the view starts
     * collecting are dropped, and emit suspends until current collectors take the value.
     */
    private val mutableScreenState by lazy { MutableSharedFlow<BranchListState>() }
    val screenState: SharedFlow<BranchListState>
        get() = mutableScreenState

    init {
        scope.launchDefault {
            // The main contact is cleared before any fetch is requested for companyId.
            viewModel.updateMainContact(companyId, null)

            // company is public and only set here by a Loaded state, so a caller that assigns it
            // before this coroutine runs skips the fetch.
            if (company == null) {
                viewModel.fetchCompany(companyId)
            }
        }

        scope.launch {
            viewModel.fetchCompanyStateFlow.collect { state ->
                onCompanyStateChange(state)
            }
        }
    }

    suspend fun onCompanyStateChange(state: CompanyDetailViewModel.FetchCompanyState) {
        when (state) {
            is CompanyDetailViewModel.FetchCompanyState.Loaded -> {
                company = state.company
                showCompany(state.company)
            }
            is CompanyDetailViewModel.FetchCompanyState.NotFound -> {
                mutableScreenState.emit(BranchListState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_company_not_found)))
            }
            else -> {}
        }
    }

    suspend fun showCompany(company: Company) {
        if(company.mainContact == null) {
            mutableScreenState.emit(BranchListState.DismissWithError(StringResourceHelper.getString(SharedKeys.key_no_main_contact)))
        } else {
            // Every change from the contacts flow emits the full list again, paired with the main
            // contact's id so the view can mark it.
            company.contacts.asFlow().collect { changes ->
                mutableScreenState.emit(BranchListState.ShowContactBranches(changes.list, company.mainContact!!.fId))
            }
        }
    }

    fun handleAddBranchClicked() {
        scope.launch {
            if(FeatureProvider.hasLicense(GeneralLicenses.CREATE_CONTACTS)) {
                // If no company has loaded yet, the click emits nothing even when the licence
                // check passes.
                company?.let {
                    mutableScreenState.emit(BranchListState.NavigateToAddContact(it))
                }
            } else {
                mutableScreenState.emit(BranchListState.ShowPermissionDenied)
            }
        }
    }

    fun handleEditBranchClicked(contact: Contact) {
        scope.launch {
            if(FeatureProvider.hasLicense(GeneralLicenses.EDIT_CONTACTS)) {
                company?.let {
                    mutableScreenState.emit(BranchListState.NavigateToEditContact(it, contact))
                }
            } else {
                mutableScreenState.emit(BranchListState.ShowPermissionDenied)
            }
        }
    }

    /**
     * Returns null until a Loaded state has been received.
     */
    override fun getBrandingCompany(): Company? = company
}
