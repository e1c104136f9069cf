/*
 * Shows one HTML step of an action result in a web view. It subscribes to an injected subject once
 * the view is created. For each ActionResultDependency it gets, it looks up the requested action
 * whose key equals htmlStepKey. If that action is an HTML action, it pushes the title, the brand
 * colors and the HTML content to the view. The web view reports navigation and page load back
 * through onNavigationStarted and onPageLoaded, which toggle the progress indicator. Every call to
 * the view is wrapped in ifViewAttached.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionResultSummaryComponent
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel
import com.dorbenor.android.core.data.model.communication.message.ActionResultDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ActionResultViewHtmlFragmentPresenter(
    val htmlStepKey: String?,
    summaryComponent: ActionResultSummaryComponent,
    val viewModel: ActionResultSummaryViewModel
): BasePresenter<ActionResultViewHtmlFragmentPresenter.View>() {

    interface View: MvpDorbenorView {
        fun applyBrandColors(company: Company)
        fun setBarTitle(title: String)
        fun showWebView(htmlContent: String)
    }

    @Inject
    lateinit var dependencyObservable: Subject<ActionResultDependency>

    var actionTaskHelperLocal: ExtendedActionTaskHelper? = null

    init {
        // Injection must run here, before onViewCreated, because dependencyObservable is lateinit
        // and reading it unset throws UninitializedPropertyAccessException.
        summaryComponent.inject(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Every emission runs onDependencyAvailable again, so a later dependency replaces
        // actionTaskHelperLocal and renders the step again.
        dependencyObservable.subscribe(object: Observer<ActionResultDependency>{
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            // A failure from the subject is logged, and the user sees only the generic
            // unknown-failure message.
            override fun onError(ex: Throwable) {
                log(ex)
                ifViewAttached {
                    it.notifyError(ResourceHelper.get(R.string.unknown_failure))
                }
            }

            override fun onNext(dependency: ActionResultDependency) {
                actionTaskHelperLocal = dependency.actionTaskHelper
                onDependencyAvailable(dependency.actionTaskHelper, dependency.brandingCompanyId)
            }
        })
    }

    fun onDependencyAvailable(
        actionTaskHelper: ExtendedActionTaskHelper,
        brandingCompanyId: String?
    ) {
        // The !! throws a NullPointerException when no action's key equals htmlStepKey. A null
        // htmlStepKey matches only an action whose key is null.
        val action = actionTaskHelper.getStatus().actions.firstOrNull { it.key == htmlStepKey }!!
        // Non-HTML actions set no title, branding or content.
        if (action.actionType == RequestedActionType.HTML) {
            setBarTitle(action.title)
            if (brandingCompanyId != null) {
                // Branding needs both a company id and a company that the view model returns for
                // that id; otherwise the default colors stay.
                viewModel.getCompany(brandingCompanyId)?.let { company ->
                    applyBranding(company)
                }
            }
            // A missing or null "html" parameter shows no web view.
            val htmlContent = action.actionParameters["html"]
            htmlContent?.let {
                ifViewAttached { view ->
                    view.showWebView(it)
                }
            }
        }
    }

    fun applyBranding(company: Company) {
        ifViewAttached {
            it.applyBrandColors(company)
        }
    }

    fun onNavigationStarted() {
        ifViewAttached {
            it.showProgress()
        }
    }

    fun onPageLoaded() {
        ifViewAttached {
            it.hideProgress()
        }
    }

    /**
     * A null title leaves the bar title unchanged.
     */
    fun setBarTitle(title: String?) {
        title?.let {
            ifViewAttached { view ->
                view.setBarTitle(it)
            }
        }
    }
}
