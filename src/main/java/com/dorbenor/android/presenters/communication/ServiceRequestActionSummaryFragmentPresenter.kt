/*
 * Presenter for a summary screen of a service task's requested actions, filled in from an injected
 * stream of ServiceTaskDependency values rather than from constructor arguments. Injection runs in
 * init, and onViewCreated then subscribes to the dependency subject. Each emitted dependency
 * supplies the i18n helper, the task helper and an optional branding company before
 * onDependencyAvailable is called. Until the first emission arrives the lateinit helpers are
 * unset, which isInitialized reports. Submitting finishes and stores the task, and tapping an
 * action opens the edit screen with the branding company.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ServiceRequestActionSummaryFragmentPresenter(val serviceId: String, val serviceDocId: String, taskComponent: ServiceTaskComponent): RequestActionSummaryFragmentPresenter<ServiceRequestActionSummaryFragmentPresenter.View>() {
    interface View : RequestActionSummaryFragmentPresenter.View

    @Inject
    lateinit var companyRepository: CompanyRepository
    @Inject
    lateinit var dependencyObservable: Subject<ServiceTaskDependency>
    private lateinit var actionTaskHelperLocal: ForeignAccountTaskHelper
    /**
     * Reading this before a dependency arrives throws UninitializedPropertyAccessException,
     * because the backing field is lateinit.
     */
    override val actionTaskHelper: ExtendedActionTaskHelper
        get() = actionTaskHelperLocal
    /**
     * Lets the base presenter check whether a dependency has been received before it touches
     * actionTaskHelper.
     */
    override val isInitialized: Boolean
        get() = this::actionTaskHelperLocal.isInitialized
    private lateinit var i18NHelperLocal: I18NHelper
    override val i18NHelper: I18NHelper
        get() = i18NHelperLocal

    private var brandingCompanyId: String? = null

    init {
        // Injection must happen here so that dependencyObservable and companyRepository are set
        // before onViewCreated subscribes.
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        dependencyObservable.subscribe(object : Observer<ServiceTaskDependency> {
            override fun onSubscribe(d: Disposable) {

            }

            // Every emission overwrites the helpers, so the most recent dependency wins.
            override fun onNext(dependency: ServiceTaskDependency) {
                i18NHelperLocal = dependency.i18NHelper
                actionTaskHelperLocal = dependency.actionTaskHelper
                // A null brandingCompanyId leaves brandingCompanyId and brandingCompany at their
                // previous values.
                dependency.brandingCompanyId?.let {
                    brandingCompanyId = it
                    brandingCompany = companyRepository.fetch(it)
                }
                // Called only after the fields above are assigned, so the base class sees
                // initialized helpers.
                onDependencyAvailable()
            }

            override fun onError(ex: Throwable) {
                ex.log()
                // A failed dependency stream makes the screen unusable, so the view is dismissed
                // after the error is shown.
                ifViewAttached { it.notifyError(ResourceHelper.get(R.string.unknown_failure)); it.dismiss() }
            }

            override fun onComplete() {

            }

        })
    }

    override fun submitActionResult() {
        // When the task is not complete, nothing happens and no feedback is given.
        if(actionTaskHelperLocal.complete) {
            ifViewAttached {
                it.setSubmitButtonState(false)
                it.showProgress()
            }
            actionTaskHelperLocal.finishAndStore().execute { dto, throwable ->
                dto?.let {
                    onSubmitSuccess(it.id, actionTaskHelperLocal)
                }

                // A null dto is treated as a failure even without a throwable, and the submit
                // button is re-enabled so the user can retry.
                if((throwable != null) || (dto == null) ) {
                    throwable?.log()
                    ifViewAttached {
                        it.hideProgress()
                        it.setSubmitButtonState(true)
                        it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    }
                }
            }
        }
    }

    override fun onRequestedActionClick(requestedAction: RequestedAction) {
        ifViewAttached {
            // The conversation id is null here because this flow is keyed by the service rather
            // than by a conversation.
            it.navigateToEdit(requestedAction, conversationId = null, company = brandingCompany)
        }
    }
}
