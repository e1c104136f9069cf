/*
 * Builds the dependency for running an action. It asks the action service for a task helper for
 * the action and its variables, then resolves the helper's current step. Once that succeeds, it
 * publishes one ActionTaskDependency holding the company id and the helper's i18n helper. A
 * failure in either step errors the AsyncSubject instead.
 */
package com.dorbenor.android.modules

import com.dorbenor.android.core.data.model.communication.ActionTaskDependency
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.reactivex.subjects.AsyncSubject
import io.reactivex.subjects.Subject
import javax.inject.Singleton

class ActionTaskModule(action: ActionDescriptionDTO,companyId: String,variables: Map<String,String>) {

    lateinit var actionTaskHelper: ActionsTaskHelper
    private var brandingCompanyId: String? = null
    /**
     * Subscribers get the dependency only after onComplete, including those that subscribe after
     * it was published, and they get the error if either step fails.
     */
    private val publishSubject = AsyncSubject.create<ActionTaskDependency>()
    private lateinit var i18NHelper: I18NHelper

    @Singleton
    fun provideTaskDependency(): Subject<ActionTaskDependency> {

        return publishSubject
    }

    init {
        AndroidInstanceProvider.getInstanceMaker().actionService.getTaskHelperFromAction(action, variables).execute({ helper ->

            helper.resolvedCurrentStep().execute ({

                actionTaskHelper = helper
                brandingCompanyId = companyId
                i18NHelper = actionTaskHelper.i18nHelper

                val dependency = ActionTaskDependency(brandingCompanyId = brandingCompanyId,i18NHelper = i18NHelper, actionTaskHelper = actionTaskHelper)
                publishSubject.onNext(dependency)
                publishSubject.onComplete()
            },{
                publishSubject.onError(it)
            })


        },{
            publishSubject.onError(it)
        })
    }
}
