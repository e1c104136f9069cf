/*
 * A base presenter for a company-linked list of items. On view creation it emits a branding state,
 * then pulls the items from getData and either hides the view, hides the show-all button or hands
 * the items to showData. Subclasses supply those two methods. All states go out through one shared
 * flow, and each emission is launched on the presenter's scope.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

abstract class BaseCompanyAssociatedPresenter<T>(
    val company: Company,
    val viewModel: CompanyDetailViewModel,
    val maxElements: Int,
    scope: CoroutineScope,
) : Presenter(scope) {

    sealed class CompanyAssociateState {
        data class ApplyBranding(val company: Company) : CompanyAssociateState()
        object HideView : CompanyAssociateState()
        object HideShowAllButton : CompanyAssociateState()
        data class NavigateToAllItemsScreen(val companyId: String, val companyName: String) :
            CompanyAssociateState()
    }

    /**
     * With the default replay of zero, any state emitted while nothing is collecting is dropped.
     */
    val companyAssociateState: MutableSharedFlow<CompanyAssociateState> by lazy {
        MutableSharedFlow()
    }

    /**
     * The default is an empty list, so a subclass that does not override this only ever triggers
     * HideView.
     */
    open fun getData(): List<T> = listOf()

    open fun showData(data: List<T>) {}

    override fun onViewCreated() {
        super.onViewCreated()
        updateViewState(CompanyAssociateState.ApplyBranding(company))
        loadData()
    }

    fun loadData() {
        val data = getData()
        if (data.isEmpty()) {
            updateViewState(CompanyAssociateState.HideView)
        } else {
            // With maxElements 3, three items hide the show-all button and are shown, while four
            // items keep the button and are shown.
            if (data.size <= maxElements) {
                updateViewState(CompanyAssociateState.HideShowAllButton)
            }
            showData(data)
        }
    }

    /**
     * The navigation state carries the company's fId and name for the all-items screen.
     */
    fun handleShowAllItemsClicked() {
        updateViewState(
            CompanyAssociateState.NavigateToAllItemsScreen(
                company.fId,
                company.companyName
            )
        )
    }

    fun updateViewState(state: CompanyAssociateState) {
        scope.launch {
            companyAssociateState.emit(state)
        }
    }

    // Read-only view of the state flow for observers
    fun getCompanyAssociateState(): SharedFlow<CompanyAssociateState> = companyAssociateState
}
