/*
 * Presents the signature step of an action task. After injection it subscribes to an
 * ActionTaskDependency subject, and on each emission it stores the i18n helper, the action task
 * helper and any branding company before calling onDependencyAvailable. The helper lives in a
 * lateinit field exposed through actionTaskHelper, so isInitialized tells the base class whether a
 * dependency has arrived yet. Submitting runs the helper's finishAndStore and hands the outcome to
 * onSubmitSuccess or onSubmitError.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionTaskComponent
import com.dorbenor.android.core.data.model.communication.ActionTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ActionTaskSignatureFragmentPresenter(taskComponent: ActionTaskComponent) : RequestActionSignatureStepFragementPresenter<ActionTaskSignatureFragmentPresenter.View>() {
    interface View: RequestActionSignatureStepFragementPresenter.View

    @Inject
    lateinit var dependencyObservable: Subject<ActionTaskDependency>
    var i18NHelperLocal: I18NHelper? = null
    lateinit var actionTaskHelperLocal: ActionsTaskHelper
    @Inject
    lateinit var companyRepository: CompanyRepository
    var brandingCompanyId: String?=null

    /**
     * Reading this before the first dependency arrives throws, because the backing field is
     * lateinit; callers can check isInitialized first.
     */
    override val actionTaskHelper: ExtendedActionTaskHelper
        get() = actionTaskHelperLocal

    override fun isInitialized(): Boolean =
        ::actionTaskHelperLocal.isInitialized

    init {
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
            // Observed on the main thread because onError and the base class's
            // onDependencyAvailable may work with the view.
            dependencyObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object : Observer<ActionTaskDependency> {
                        override fun onComplete() {
                        }
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onNext(dependency: ActionTaskDependency) {
                            i18NHelperLocal = dependency.i18NHelper
                            this@ActionTaskSignatureFragmentPresenter.actionTaskHelperLocal = dependency.actionTaskHelper
                            // When no branding id is sent, the earlier brandingCompanyId and
                            // brandingCompany are kept.
                            dependency.brandingCompanyId?.also { brandingCompanyId ->
                                this@ActionTaskSignatureFragmentPresenter.brandingCompanyId = brandingCompanyId
                                brandingCompany = companyRepository.fetch(brandingCompanyId)
                            }
                            // Called last, so by the time it runs the helpers and branding from
                            // this emission are already set.
                            onDependencyAvailable()
                        }

                        override fun onError(ex: Throwable) {
                            log(ex)
                            viewInteraction {
                                notifyError(ResourceHelper.get(R.string.unknown_failure))
                                dismiss()
                            }
                        }
                    } )
    }

    override fun submitActionResult() {
        val actionTaskHelper = actionTaskHelper
        // If the helper is not complete, nothing happens: no progress is shown and nothing is
        // stored.
        if (actionTaskHelper.complete) {
            viewInteraction {
                // The submit button is disabled before the asynchronous store starts, so it cannot
                // be pressed again while the store runs.
                setSubmitButtonState(false)
                showProgress()
            }
            // On success the stored message's id and the helper go to onSubmitSuccess; on failure
            // the error is logged and onSubmitError updates the view.
            actionTaskHelper.finishAndStore().execute(
                    { actionMessage ->
                        onSubmitSuccess(
                                actionMessage.id,
                                this@ActionTaskSignatureFragmentPresenter.actionTaskHelperLocal
                        )
                    },
                    { error ->
                        log(error)
                        onSubmitError()
                    }
            )
        }
    }
}
