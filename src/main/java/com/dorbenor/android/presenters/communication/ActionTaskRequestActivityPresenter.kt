/*
 * Drives the activity that hosts an action-task request. It injects its dependencies, loads the
 * company for the given id, and then waits for an ActionTaskDependency to arrive on the injected
 * subject. Each emission may replace that company with a branding company, sets the action task
 * helper and reapplies branding on the view. An error from the subject shows a generic failure and
 * closes the view. A fulfilled request sends the view to the conversation and dismisses it.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionTaskComponent
import com.dorbenor.android.core.data.model.communication.ActionTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ActionTaskRequestActivityPresenter(
        taskComponent: ActionTaskComponent,
        companyId: String) : RequestActionActivityPresenter<ActionTaskRequestActivityPresenter.View>() {

    interface View : RequestActionActivityPresenter.View {
        fun navigateToConversation(conversationId: String)
    }
    @Inject
    lateinit var companyRepository : CompanyRepository
    @Inject
    lateinit var dependencyObservable: Subject<ActionTaskDependency>

    init {
        // Injection must run before the next line, since companyRepository is lateinit and reading
        // it first would throw.
        taskComponent.inject(this)
        company = companyRepository.fetch(companyId)
    }

    override fun onViewCreated() {
        super.onViewCreated()
            // Emissions are moved to the main thread because onNext and onError touch the view;
            // the subject can emit more than once, and each emission repeats these steps.
            dependencyObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ActionTaskDependency> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(dependency: ActionTaskDependency) {
                            // Without a branding id, the company fetched from the constructor's
                            // companyId stays in place.
                            dependency.brandingCompanyId?.also { brandingCompanyId ->
                                company = companyRepository.fetch(brandingCompanyId)
                            }
                            actionTaskHelper = dependency.actionTaskHelper
                            viewInteraction {
                                company?.also{
                                    applyBranding(it)
                                }

                            }
                        }

                        override fun onError(ex: Throwable) {
                            log(ex)
                            viewInteraction {
                                notifyError(ResourceHelper.get(R.string.unknown_failure))
                                if(ex !is IllegalStateException) {
                                    log(ex)
                                }
                                dismiss()
                            }
                        }
                    })
    }

    /**
     * Only the conversation id decides where to go; the request message itself is not used here.
     */
    override fun onRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO) {
        viewInteraction {
            navigateToConversation(conversationId)
            dismiss()
        }
    }
}
