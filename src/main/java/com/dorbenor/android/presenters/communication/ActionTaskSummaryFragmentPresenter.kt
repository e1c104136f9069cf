/*
 * Presenter for an action task summary screen that waits for a dependency bundle from an injected
 * subject, then keeps its i18n helper, task helper and optional branding company and tells the
 * base class it is ready. isInitialized stays false until that first emission. Submitting runs
 * only on a complete task and drives the view's button and progress around an asynchronous store.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ActionTaskComponent
import com.dorbenor.android.core.data.model.communication.ActionTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

class ActionTaskSummaryFragmentPresenter(taskComponent: ActionTaskComponent)
  : RequestActionSummaryFragmentPresenter<ActionTaskSummaryFragmentPresenter.View>() {

  @Inject
  lateinit var dependencyObservable: Subject<ActionTaskDependency>

  @Inject
  lateinit var companyRepository: CompanyRepository

  lateinit var actionTaskHelperLocal: ActionsTaskHelper
  lateinit var i18NHelperLocal: I18NHelper
  lateinit var brandingCompanyId: String

  override val actionTaskHelper: ExtendedActionTaskHelper
      get() = actionTaskHelperLocal

  override val i18NHelper: I18NHelper
      get() = i18NHelperLocal

  override val isInitialized: Boolean
      get() = this::actionTaskHelperLocal.isInitialized

  /**
   * Injection runs here, so both injected fields are set before onViewCreated subscribes.
   */
  init {
    taskComponent.inject(this)
  }

  override fun onViewCreated() {
    super.onViewCreated()
    dependencyObservable
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<ActionTaskDependency> {
          override fun onComplete() {}
          override fun onSubscribe(disposable: Disposable) {}
          override fun onNext(dependency: ActionTaskDependency) {
            this@ActionTaskSummaryFragmentPresenter.i18NHelperLocal = dependency.i18NHelper
            // Each new emission replaces the helpers stored from any earlier one.
            actionTaskHelperLocal = dependency.actionTaskHelper
            // Branding is only applied when the dependency names a company
            dependency.brandingCompanyId?.let { brandingCompanyId ->
              this@ActionTaskSummaryFragmentPresenter.brandingCompanyId = brandingCompanyId
              // brandingCompanyId stays unset when the dependency carries no id, so reading it
              // then throws.
              brandingCompany = companyRepository.fetch(brandingCompanyId)
            }
            // Called only after the helpers are stored, so the base class sees them in place.
            this@ActionTaskSummaryFragmentPresenter.onDependencyAvailable()
          }

          // A failed dependency stream shows a generic error and closes the screen.
          override fun onError(ex: Throwable) {
            log(ex)
            ifViewAttached { view: View ->
              view.notifyError(ResourceHelper.get(R.string.unknown_failure))
              view.dismiss()
            }
          }
        })
  }

  override fun submitActionResult() {
      // An incomplete task returns early and leaves the view untouched.
      if(actionTaskHelperLocal.complete.not()) return
    // The button stays disabled while the store runs and is re-enabled only on failure.
    ifViewAttached { view: View -> view.setSubmitButtonState(false); view.showProgress() }
    actionTaskHelperLocal.finishAndStore().execute { complaintDTO: ConversationDTO?, e: Throwable? ->
      if (complaintDTO != null) {
        // A non-null conversation counts as success even if an error is also passed.
        onSubmitSuccess(complaintDTO.id, actionTaskHelperLocal)
      } else {
        e?.let { log(it) }
        // Restores the button and progress state before reporting the generic failure.
        ifViewAttached { view: View -> view.hideProgress(); view.setSubmitButtonState(true); view.notifyError(ResourceHelper.get(R.string.unknown_failure)) }
      }
    }
  }

  override fun onRequestedActionClick(requestedAction: RequestedAction) {
    ifViewAttached { view: View ->
      view.navigateToEdit(requestedAction, null,
          brandingCompany)
    }
  }

  interface View : RequestActionSummaryFragmentPresenter.View
}
