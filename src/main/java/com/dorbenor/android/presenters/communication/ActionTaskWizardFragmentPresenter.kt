/*
 * Presenter for a wizard that runs an action as a task. It is injected at construction, then on
 * view creation waits for an ActionTaskDependency emission that supplies the i18n helper, the task
 * helper and an optional branding company. Until that emission arrives, actionTaskHelper is unset
 * and isInitialized reports false. Navigation and selection requests are forwarded to the attached
 * view, with the branding company id or action added where the view needs it. Submission stores
 * the result through the task helper, then either hands off to onSubmitSuccess or restores the
 * finish button and shows an error.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionTaskComponent
import com.dorbenor.android.core.data.model.communication.ActionTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.NextStepButton
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

/**
 * Takes care of interacting with action and task wizard
 */
class ActionTaskWizardFragmentPresenter(val action: ActionDescriptionDTO, taskComponent: ActionTaskComponent) : RequestActionWizardFragmentPresenter<ActionTaskWizardFragmentPresenter.View>() {

    @Inject
    lateinit var dependencyObservable: Subject<ActionTaskDependency>

    @Inject
    lateinit var companyRepository: CompanyRepository

    /**
     * Assigned only in the dependency subscription's onNext, and isInitialized tests it before
     * onHomePressed reads it.
     */
    override lateinit var actionTaskHelper: ActionsTaskHelper
    lateinit var i18NHelperLocal: I18NHelper

    override val i18NHelper: I18NHelper
        get() = i18NHelperLocal

    override val isInitialized: Boolean
        get() = this::actionTaskHelper.isInitialized

    override val taskConversationDto: ConversationDTO
        get() = conversationDTO

    /**
     * Assigned asynchronously once getConversationToStore succeeds, so reading taskConversationDto
     * before then throws because the property is lateinit.
     */
    lateinit var conversationDTO: ConversationDTO

    /**
     * Set only when the dependency carries a non-null branding id, and navigateToSummary requires
     * it to be set.
     */
    lateinit var brandingCompanyId: String

    init {
        // Injection runs in the constructor so dependencyObservable and companyRepository are
        // ready before onViewCreated subscribes.
        taskComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Emissions are observed on the main thread, so field writes and view calls in onNext and
        // onError happen there.
        dependencyObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ActionTaskDependency> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {}

            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached {
                    it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    it.dismiss()
                }
            }

            override fun onNext(dependency: ActionTaskDependency) {
                // The helpers are assigned before onDependencyAvailable runs, so the overridden
                // getters and isInitialized already return them.
                i18NHelperLocal = dependency.i18NHelper
                actionTaskHelper = dependency.actionTaskHelper
                dependency.brandingCompanyId?.let {
                    brandingCompanyId = it
                    initBrandingCompany(it)
                }
                // The conversation fetch is not awaited, so onDependencyAvailable can run before
                // conversationDTO is set, and a failed fetch is only logged.
                dependency.actionTaskHelper.getConversationToStore().execute({
                    conversationDTO = it
                }, {
                    log(it)
                })
                onDependencyAvailable(dependency.actionTaskHelper)
            }
        })
    }

    override fun initiateDocumentSelection(identifier: String, title: String, stepIndex: Int, subTitle: String?, isMultiSelectionAllowed: Boolean, isSelectionMandatory: Boolean, preSelectedDocIds: List<String>?) {
        ifViewAttached {
            it.initiateDocumentSelection(identifier, brandingCompany?.fId, title, stepIndex, subTitle, isMultiSelectionAllowed, isSelectionMandatory, preSelectedDocIds)
        }
    }

    override fun navigateToSignature() {
        ifViewAttached { it.navigateToSignature() }
    }

    override fun navigateToSummary(results: BaseComposedAttribute) {
        ifViewAttached {
            it.navigateToSummary(action, brandingCompanyId, results)
        }
    }

    override fun onHomePressed(): Boolean {
        // An initialized helper that is not a normal task helper returns false and the event is
        // not consumed. Otherwise, including before initialization, the user is asked to confirm
        // leaving and true is returned.
        if (isInitialized && !actionTaskHelper.isNormalTaskHelper) {
            return false
        } else {
            ifViewAttached { it.confirmLeavingTask(brandingCompany) }
            return true
        }
    }

    fun onLeavingConfirmed() {
        ifViewAttached { it.dismiss() }
    }

    /**
     * Submits the action result; shows an error if storing fails
     */
    override fun submitActionResult() {
        // A null dto means storing failed, so the finish button state is restored and the user can
        // submit again.
        actionTaskHelper.finishAndStore().execute { dto, e ->
            if (dto != null) {
                onSubmitSuccess(dto.id, actionTaskHelper)
            } else {
                e?.let { log(it) }
                ifViewAttached {
                    it.hideProgress()
                    it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    it.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH)
                }
            }
        }
    }

    fun initBrandingCompany(companyId: String) {
        // Stored in the inherited brandingCompany, which document selection and the leave
        // confirmation read.
        brandingCompany = companyRepository.fetch(companyId)
    }

    interface View: RequestActionWizardFragmentPresenter.View {
        fun initiateDocumentSelection(identifier: String, brandingCompanyId: String?, title: String, stepIndex: Int, subTitle: String?, isMultiSelectionAllowed: Boolean, isSelectionMandatory: Boolean, preSelectedDocIds: List<String>?)
        fun navigateToSignature()
        fun navigateToSummary(action: ActionDescriptionDTO, brandingCompanyId: String, results: BaseComposedAttribute)
    }
}
