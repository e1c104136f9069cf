/*
 * Lets the view model collect connected-company fetch results: each
 * FetchAllConnectedCompaniesUseCase result is handed, in order, to
 * onConnectedCompaniesStateChanged on the model given at construction.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import kotlinx.coroutines.flow.FlowCollector

class ConnectedCompaniesCollector(private val  model : ContactOrConversationViewModel): FlowCollector<FetchAllConnectedCompaniesUseCase.Result> {
    override suspend fun emit(value: FetchAllConnectedCompaniesUseCase.Result) {
        model.onConnectedCompaniesStateChanged(value)
    }

}
