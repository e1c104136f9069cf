/*
 * Signature step presenter for a service request action, injected through the task component when
 * it is constructed. After the view is created, it subscribes to the dependency subject. It copies
 * each emitted i18n helper, task helper and branding company into its own fields before signalling
 * onDependencyAvailable. The stored task helper backs both the actionTaskHelper override and
 * isInitialized. submitActionResult finishes and stores that helper, then reports success with the
 * response message id, or failure, to the base presenter.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ServiceRequestActionSignatureFragmentPresenter(
    taskComponent: ServiceTaskComponent
) :
    RequestActionSignatureStepFragementPresenter<ServiceRequestActionSignatureFragmentPresenter.View>() {

    @Inject
    lateinit var companyRepository: CompanyRepository

    @Inject
    lateinit var dependencyObservable: Subject<ServiceTaskDependency>

    // Copies of the dependency values delivered through dependencyObservable
    private lateinit var actionTaskHelperLocal: ForeignAccountTaskHelper
    private var i18NHelperLocal: I18NHelper? = null
    private var brandingCompanyId: String? = null


    init {
        taskComponent.inject(this)
    }


    interface View : RequestActionSignatureStepFragementPresenter.View

    override fun onViewCreated() {
        super.onViewCreated()
        dependencyObservable.subscribe(object : Observer<ServiceTaskDependency> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: ServiceTaskDependency) {
                i18NHelperLocal = t.i18NHelper
                actionTaskHelperLocal = t.actionTaskHelper
                // Only a non-null id replaces the stored id and refetches the branding company;
                // otherwise the earlier values remain.
                t.brandingCompanyId?.let {
                    brandingCompanyId = it
                    brandingCompany = companyRepository.fetch(it)
                }
                // Called last, so the copied helpers and company are already set when it runs.
                onDependencyAvailable()
            }

            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached { view ->
                    view.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    view.dismiss()
                }
            }
        })
    }

    override val actionTaskHelper: ExtendedActionTaskHelper
        get() = actionTaskHelperLocal

    override fun isInitialized(): Boolean {
        return ::actionTaskHelperLocal.isInitialized
    }

    override fun submitActionResult() {
        // Submission does nothing unless the task helper reports complete; otherwise the submit
        // button is disabled and progress is shown before the asynchronous store.
        if (actionTaskHelperLocal.complete) {
            ifViewAttached { view ->
                view.setSubmitButtonState(enabled = false)
                view.showProgress()
            }
            actionTaskHelperLocal.finishAndStore().execute { responseMessage, ex ->
                if (responseMessage != null) {
                    this.onSubmitSuccess(responseMessage.id, actionTaskHelperLocal)
                } else {
                    if (ex != null) {
                        log(ex)
                    }
                    this.onSubmitError()
                }
            }
        }
    }
}
