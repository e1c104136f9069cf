/*
 * Starts loading a foreign account task helper as soon as the module is constructed. Dagger
 * provides the AsyncSubject as a Subject, and it carries either the helper, its i18n helper and
 * company id bundled together, or the load error.
 */
package com.dorbenor.android.modules

import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import dagger.Module
import dagger.Provides

import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper
import io.reactivex.subjects.AsyncSubject
import io.reactivex.subjects.Subject

import javax.inject.Singleton

@Module
class ServiceTaskModule(val serviceDocumentId: String, val serviceId: String) {
    val publishSubject: AsyncSubject<ServiceTaskDependency> = AsyncSubject.create()
    /**
     * This stays unset until the load succeeds, so reading it or i18NHelper earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionTaskHelper: ForeignAccountTaskHelper
    lateinit var i18NHelper: I18NHelper
    var brandingCompanyId: String? =null

    init {
        AndroidInstanceProvider.instanceMaker.foreignAccountTaskHelperService.getForeignAccountTaskHelper(serviceId, serviceDocumentId).execute({
            // If the result is null, the `!!` throws before any field is set or anything is
            // emitted.
            actionTaskHelper = it!!
            brandingCompanyId = actionTaskHelper.companyId
            i18NHelper = actionTaskHelper.i18nHelper
            // The fields are assigned before emitting. onComplete is required because an
            // AsyncSubject releases its last value only on completion, and it then replays that
            // value to later subscribers.
            publishSubject.onNext(ServiceTaskDependency(i18NHelper, actionTaskHelper, brandingCompanyId))
            publishSubject.onComplete()
        }, { ex: Throwable ->
            publishSubject.onError(ex)
        })
    }

    @Provides
    @Singleton
    fun provideTaskDependency(): Subject<ServiceTaskDependency> = publishSubject
}
