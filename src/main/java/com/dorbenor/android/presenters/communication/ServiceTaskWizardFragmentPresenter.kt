package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.core.data.model.communication.ServiceTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.NextStepButton
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

/**
 * Presenter of the service task wizard. The form will be composed of service widget screens.
 * After the complete form has been filled out, a summary view (with prefilled data) will be
 * displayed to the user, where the result will be confirmed.
 */
class ServiceTaskWizardFragmentPresenter(
    private val serviceId: String,
    private val serviceDocumentId: String,
    taskComponent: ServiceTaskComponent
) : RequestActionWizardFragmentPresenter<ServiceTaskWizardFragmentPresenter.View>() {

    init {
        // Injection runs before the lateinit fields below are read. They have no initializers, so
        // declaring them after this block does not overwrite the injected values.
        taskComponent.inject(this)
    }

    @Inject
    lateinit var dependencyObservable: Subject<ServiceTaskDependency>
    @Inject
    lateinit var companyRepository: CompanyRepository
    /**
     * This is only set when a dependency carries a branding company id. Without one, the summary
     * gets null.
     */
    private var brandingCompanyId: String? = null
    override lateinit var actionTaskHelper: ForeignAccountTaskHelper
    private lateinit var i18NHelperLocal: I18NHelper
    /**
     * This is assigned only in the success callback of conversationToStore. A failure just logs,
     * so getTaskConversationDto works only after a successful load.
     */
    private lateinit var conversationDTO: ConversationDTO

    override fun onViewCreated() {
        super.onViewCreated()
        dependencyObservable.subscribe(object: Observer<ServiceTaskDependency> {
            override fun onSubscribe(d: Disposable) {}

            override fun onComplete() {}

            // Every emission replaces the helpers. They are assigned before onDependencyAvailable,
            // so the getters return the new values from that call onwards.
            override fun onNext(dependency: ServiceTaskDependency) {
                i18NHelperLocal = dependency.i18NHelper
                // This is assigned after i18NHelperLocal, so once isInitialized reports true,
                // getI18NHelper() is also usable.
                actionTaskHelper = dependency.actionTaskHelper
                dependency.brandingCompanyId?.let {
                    brandingCompanyId = it
                    initBrandingCompany(it)
                }

                dependency.actionTaskHelper.getConversationToStore().execute(onData = {
                    conversationDTO = it
                }, onError = {
                    log(it)
                })
                onDependencyAvailable(dependency.actionTaskHelper)
            }

            // Without dependencies the wizard cannot proceed, so the error is reported and the
            // view is closed.
            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached { view ->
                    view.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    view.dismiss()
                }
            }
        })
    }

    override val i18NHelper: I18NHelper get() = i18NHelperLocal

    /**
     * Before the first dependency arrives, the helper getters must not be called; check this
     * first.
     */
    override val isInitialized: Boolean get() =
        ::actionTaskHelper.isInitialized

    override val taskConversationDto: ConversationDTO? get() =
        conversationDTO

    override fun submitActionResult() {
        actionTaskHelper.finishAndStore().execute({ dtoOptional ->
            onSubmitSuccess(dtoOptional.id, actionTaskHelper)
        }, { error ->
            log(error)
            ifViewAttached {
                it.hideProgress()
                it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                // Resetting the button to FINISH lets the user retry the submission after the
                // failure.
                it.setNextButtonState(NextStepButton.BUTTON_STATE.FINISH)
            }
        })
    }

    /**
     * Triggers initializing branding company object
     */
    fun initBrandingCompany(companyId: String) {
        // This stores the fetch result in the inherited brandingCompany, which document selection
        // and the leave confirmation read.
        brandingCompany = companyRepository.fetch(companyId)
    }

    /**
     * Resolves necessary data to invoke the document selection screen.
     */
    override fun initiateDocumentSelection(
        identifier: String,
        title: String,
        stepIndex: Int,
        subTitle: String?,
        isMultiSelectionAllowed: Boolean,
        isSelectionMandatory: Boolean,
        preSelectedDocIds: List<String>?) =
        ifViewAttached { it.initiateDocumentSelection(
            identifier,
            brandingCompany?.fId,
            title,
            stepIndex,
            subTitle,
            isMultiSelectionAllowed,
            isSelectionMandatory,
            preSelectedDocIds)
        }

    /**
     * Calls navigation to signature activity
     */
    override fun navigateToSignature() =
        ifViewAttached { it.navigateToSignature() }

    /**
     * Calls navigation to summary activity with defined data.
     * @param results summary data that will be displayed after the service task form was
     * completed.
     */
    override fun navigateToSummary(results: BaseComposedAttribute) =
        ifViewAttached { it.navigateToSummary(
            serviceId,
            serviceDocumentId, brandingCompanyId, results) }

    /**
     * Calls the mechanism to properly leave the service task. When home icon was pressed, there may be
     * a need to display dialog to ask whether to leave the task.
     * @return [Boolean] value which indicates if the home button press was handled here.
     */
    override fun onHomePressed(): Boolean {
        // Once a helper is present and is not a normal task helper, return false so the press is
        // handled elsewhere. Before any dependency arrives, the leave confirmation is always
        // shown.
        if (isInitialized && !actionTaskHelper.isNormalTaskHelper) return false
        ifViewAttached { it.confirmLeavingTask(brandingCompany) }
        return true
    }

    /**
     * Method is called when user confirms leaving the service task.
     * View should be finished in this case.
     */
    fun onLeavingConfirmed() =
        ifViewAttached { it.dismiss() }

    interface View : RequestActionWizardFragmentPresenter.View {
        /**
         * Forwards request for document selection to view.
         */
        fun initiateDocumentSelection(
            identifier: String,
            brandingCompanyId: String?,
            title: String,
            stepIndex: Int,
            subTitle: String?,
            isMultiSelectionAllowed: Boolean,
            isSelectionMandatory: Boolean,
            preSelectedDocIds: List<String>?)

        /**
         * Forwards request for navigation to signature step.
         */
        fun navigateToSignature()

        /**
         * Forwards request for navigation to summary activity.
         */
        fun navigateToSummary(
            serviceId: String,
            serviceDocumentId: String,
            brandingCompanyId: String?,
            results: BaseComposedAttribute?)
    }
}
