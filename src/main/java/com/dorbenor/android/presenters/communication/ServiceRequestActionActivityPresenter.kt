/*
 * Activity presenter for a service request action, injected through the task component when it is
 * constructed. Once the view is created, it subscribes to the service task dependency subject.
 * Each emitted dependency sets the inherited action task helper and, when an id is present, a
 * branding company fetched from the repository, then brands an attached view. An error shows an
 * unknown-failure message and closes the view, while a fulfilled request closes the view and opens
 * the conversation.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ServiceRequestActionActivityPresenter(var serviceDocumentId: String, var serviceId: String, taskComponent: ServiceTaskComponent) :
    RequestActionActivityPresenter<ServiceRequestActionActivityPresenter.View>() {

    @Inject
    lateinit var companyRepository: CompanyRepository

    @Inject
    lateinit var dependencyObservable: Subject<ServiceTaskDependency>

    init {
        // Injection fills the lateinit repository and subject, so it must run before onViewCreated
        // reads them.
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        dependencyObservable.subscribe(object : Observer<ServiceTaskDependency> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: ServiceTaskDependency) {
                // A dependency without a branding company id keeps any company set by an earlier
                // emission.
                t.brandingCompanyId?.let { company = companyRepository.fetch(it) }
                actionTaskHelper = t.actionTaskHelper

                // Without an attached view the fields are still updated, but this emission brands
                // nothing.
                ifViewAttached { view ->
                    company?.let { view.applyBranding(it) }
                }
            }

            // The error is logged even with no view attached; the message and dismissal need an
            // attached view.
            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached { view ->
                    view.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    if (ex !is IllegalStateException) {
                        log(ex)
                    }
                    view.dismiss()
                }
            }
        })
    }

    override fun onRequestActionFulfilled(
        conversationId: String,
        requestActionMsg: RequestActionMessageDTO
    ) {
        // Dismissal happens before navigation, and both require an attached view; the request
        // message itself is not read here.
        ifViewAttached { view ->
            view.dismiss()
            view.navigateToConversation(conversationId)
        }
    }

    /**
     * Adds conversation navigation to the base view contract for the fulfilled-request path.
     */
    interface View : RequestActionActivityPresenter.View {
        fun navigateToConversation(conversationId: String)
    }
}
