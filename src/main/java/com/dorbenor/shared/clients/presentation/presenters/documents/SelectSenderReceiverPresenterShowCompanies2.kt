package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.company.CompanyInfo

/**
 * LinkedHashMap keeps key insertion order, so groups appear in the order added.
 */
suspend fun SelectSenderReceiverPresenter.showCompanies(companiesMap: LinkedHashMap<String, List<CompanyInfo>>) {
    mutableCompanyListState.emit(SelectSenderReceiverPresenter.CompanyListState.ShowCompanies(companiesMap))
}
