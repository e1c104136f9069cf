/*
 * Extends a single-object Realm query to stream its changes as a flow into a collector built from
 * the given use case and company id, suspending while it collects.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting

import io.realm.kotlin.query.RealmSingleQuery

suspend fun RealmSingleQuery<CompanyConnectionSetting>.collectCompanyConnectionSetting(useCase: FetchCompanyConnectionSettingUseCase,
                                                                                       companyId: String) {
    asFlow().collect(FetchCompanyConnectionSettingCollector(useCase, companyId))
}
