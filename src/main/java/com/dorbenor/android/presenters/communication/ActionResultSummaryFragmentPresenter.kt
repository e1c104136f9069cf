/*
 * Shows the summary of a finished requested action once an ActionResultDependency arrives on the
 * injected subject. onViewCreated subscribes to it, and each emission fills the lateinit helper
 * and message fields, may fetch a branding company, then hops to the main thread to apply brand
 * colours and redraw through updateView. updateView and downloadSummary return early until
 * actionTaskHelperLocal is set, and onVisible checks requestActionMessageDTO, so calls before the
 * first emission do nothing.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionResultSummaryComponent
import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.isMultiSign
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.toSLDate
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import java.text.DateFormat
import javax.inject.Inject

class ActionResultSummaryFragmentPresenter(summaryComponent: ActionResultSummaryComponent) : BasePresenter<ActionResultSummaryFragmentPresenter.View>() {

    @Inject
    lateinit var dependencyObservable: Subject<ActionResultDependency>

    @Inject
    lateinit var companyRepository: CompanyRepository

    lateinit var actionTaskHelperLocal: ReadOnlyExtendedActionTaskHelper
    lateinit var i18NHelperLocal: I18NHelper
    /**
     * Stays null when the dependency carries no branding company id, and views then receive null.
     */
    var brandingCompany: Company? = null
    lateinit var requestActionMessageDTO: RequestActionMessageDTO
    lateinit var actionResultMessageDTO: ActionResultMessageDTO
    /**
     * Short date style for the default locale, used only to format the signing date shown under a
     * signature.
     */
    val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    private var dependencyDisposable: Disposable? = null

    init {
        // Fills the @Inject fields during construction, so dependencyObservable is ready before
        // onViewCreated subscribes.
        summaryComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Returns early on a first creation; if a dependency was already received and the view is
        // recreated, this redraws at once without waiting for a new emission.
        updateView()
        // Drops any earlier subscription so a recreated view does not leave two observers writing
        // the same fields.
        dependencyDisposable?.dispose()
        dependencyObservable.subscribe(object : Observer<ActionResultDependency> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {
                dependencyDisposable = d
            }

            override fun onNext(dependency: ActionResultDependency) {
                i18NHelperLocal = dependency.i18NHelper
                actionTaskHelperLocal = dependency.actionTaskHelper
                requestActionMessageDTO = dependency.actionTaskHelper.request
                actionResultMessageDTO = dependency.actionResultMessageDTO
                dependency.brandingCompanyId?.let {
                    // Runs synchronously inside onNext, before the main-thread hop in
                    // onDependencyAvailable.
                    brandingCompany = companyRepository.fetch(it)
                }
                onDependencyAvailable()
            }

            override fun onError(ex: Throwable) {
                log(ex)
                // Failures are logged and shown only as a generic unknown-failure message.
                ifViewAttached { it.notifyError(ResourceHelper.get(R.string.unknown_failure)) }
            }
        })
    }

    fun onDependencyAvailable() {
        // Emissions may arrive off the main thread, so all view work here is posted there.
        HandlerUtil.runOnMainThread({
            ifViewAttached {
                brandingCompany?.let { brandingCompany ->
                    it.applyBrandColors(brandingCompany)
                }
            }

            updateView()
        })
    }

    fun downloadSummary() {
        // Without this guard the lateinit helper and request fields below would throw.
        if (!isInitialized()) return
        ifViewAttached {
            it.startSummaryDownload(actionTaskHelperLocal.conversationId, actionTaskHelperLocal.createArchiveUrl(), requestActionMessageDTO.getTitleText())
        }
    }

    fun onHtmlRequestedActionClick(requestedAction: RequestedAction) {
        ifViewAttached { it.navigateToView(requestedAction, actionTaskHelperLocal.conversationId, brandingCompany) }
    }

    fun onVisible() {
        ifViewAttached {
            // Separate check because onVisible may run before any dependency has filled the
            // request.
            if (::requestActionMessageDTO.isInitialized) {
                it.setActionbarTitle(requestActionMessageDTO.getTitleText(), requestActionMessageDTO.description)
            }
        }
    }

    /**
     * Readiness is keyed on actionTaskHelperLocal alone, which onNext sets together with the i18n
     * helper, the request and the result message.
     */
    fun isInitialized() = ::actionTaskHelperLocal.isInitialized

    fun updateView() {
        if (!isInitialized()) return

        ifViewAttached {
            it.showRequestActionSummary(brandingCompany, actionTaskHelperLocal, i18NHelperLocal)

            // The first callback gets the end step's requested action; the second only logs
            // errors, so a failure leaves the summary without signature parts.
            actionTaskHelperLocal.endStep.execute({ requestedAction ->
                if (requestedAction.isSignatureEnabled()) {
                    // The callback thread is not guaranteed, so the signature views are updated on
                    // the main thread.
                    HandlerUtil.runOnMainThread {
                        // Null when no result exists under the action's key or it is not a
                        // composed attribute; the signing date is then still shown.
                        val stepResult = actionTaskHelperLocal.results.getAttribute(requestedAction.key) as? BaseComposedAttribute

                        it.showSignatureView(brandingCompany, requestedAction.title, requestedAction.description, stepResult)

                        // Suppress signing date if signed by multiple recipients
                        if (stepResult == null || !stepResult.isMultiSign()) {
                            // The signing date comes from the action result message's timestamp,
                            // not from the step result.
                            val date: String = dateFormat.format(actionResultMessageDTO.timestamp.toSLDate())
                            it.showDocumentSigned(date)
                        }
                    }
                }
            }, { ex ->
                log(ex)
            })

            // Title is refreshed on each redraw, so it follows the latest emitted request.
            it.setActionbarTitle(requestActionMessageDTO.getTitleText(), requestActionMessageDTO.description)
        }
    }

    /**
     * Operations this presenter drives; Company arguments are nullable where no branding company
     * was found.
     */
    interface View : MvpDorbenorView {
        fun startSummaryDownload(conversationId: String, url: String, title: String)

        fun showRequestActionSummary(company: Company?, actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper)

        fun showSignatureView(company: Company?, title: String?, description: String?, stepResult: BaseComposedAttribute?)

        fun applyBrandColors(company: Company)

        fun setActionbarTitle(title: String?, subTitle: String?)

        fun navigateToView(requestedAction: RequestedAction, conversationId: String?, company: Company?)

        fun showDocumentSigned(dateString: String)
    }
}
