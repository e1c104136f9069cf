/*
 * Forwards each company-fetch result emitted by a flow to the presenter, acting as that flow's
 * collector.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase

import kotlinx.coroutines.flow.FlowCollector

private class SelectSenderReceiverPresenterCompaniesStateCollector(
    private val presenter: SelectSenderReceiverPresenter
) : FlowCollector<FetchAllCompaniesUseCase.Result> {

    override suspend fun emit(value: FetchAllCompaniesUseCase.Result) {
        // Runs once per emitted value, in emission order, inside the coroutine that collects the
        // flow.
        presenter.onCompaniesStateChanged(value)
    }
}
