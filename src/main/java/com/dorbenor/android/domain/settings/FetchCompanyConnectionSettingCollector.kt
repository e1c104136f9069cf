/*
 * Turns Realm single-object change events into use-case state. A deletion clears the cached
 * setting and posts NotFound with the company id, and an update caches the new object and posts
 * Loaded. postValue hands each result to the main thread, so emit can run on whatever thread the
 * collecting coroutine uses.
 */
package com.dorbenor.android.domain.settings

import androidx.lifecycle.MutableLiveData

import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting

import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.SingleQueryChange
import io.realm.kotlin.notifications.UpdatedObject

import kotlinx.coroutines.flow.FlowCollector

internal class FetchCompanyConnectionSettingCollector(private val useCase: FetchCompanyConnectionSettingUseCase,
                                                      private val companyId: String) : FlowCollector<SingleQueryChange<CompanyConnectionSetting>> {
    override suspend fun emit(value: SingleQueryChange<CompanyConnectionSetting>) {
        // Any other change kind falls to the empty branch and posts nothing.
        when (value) {
            is DeletedObject -> {
                // The field is cleared before posting, so observers reacting to NotFound no longer
                // see the old object.
                useCase.companyConnectionSetting = null
                (useCase.liveData as MutableLiveData<FetchCompanyConnectionSettingUseCase.Result>)
                    .postValue(FetchCompanyConnectionSettingUseCase.Result.NotFound(companyId))
            }
            is UpdatedObject -> {
                // Loaded carries the cached field, so it is set first and then read back as
                // non-null.
                useCase.companyConnectionSetting = value.obj
                (useCase.liveData as MutableLiveData<FetchCompanyConnectionSettingUseCase.Result>)
                    .postValue(FetchCompanyConnectionSettingUseCase.Result.Loaded(useCase.companyConnectionSetting!!))
            }
            else -> {}
        }
    }
}
