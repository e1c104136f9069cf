/*
 * Presenter for the summary screen of one request-action message, covering branding, signer
 * checks, inviting signers, signing, cancelling and submitting. The constructor injects
 * dependencies and loads the branding company from the stored conversation. onViewCreated
 * subscribes to dependencyObservable, and each emission fills the dependency fields and checks
 * whether signing is enabled before calling onDependencyAvailable. initSignerChecker caches a
 * SignerChecker in signerChecker and runs its callbacks on the main thread. beginSignatureFlow and
 * setSignatureButtonText reuse that cached checker, or load one first if none is cached yet.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.components.ConversationTaskComponent
import com.dorbenor.android.core.data.model.communication.ConversationTaskDependency
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.SignerChecker
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import javax.inject.Inject

/**
 * Presenter for the summary of one request-action message. The lateinit fields stay unset until
 * dependencyObservable emits, so only isInitialized tells whether they are ready.
 */
class ConversationRequestActionSummaryFragmentPresenter(
    val conversationId : String,
    val requestActionMessageId : String,
    taskComponent : ConversationTaskComponent
  ) : RequestActionSummaryFragmentPresenter<ConversationRequestActionSummaryFragmentPresenter.View>() {

  interface View : RequestActionSummaryFragmentPresenter.View {
    fun showSubmitWarning( company: Company? )
    fun beginInviteSigners( signerChecker : SignerChecker, company: Company?, canInvite: Boolean, tfaAllowed: Boolean, tfaMandatory : Boolean )
  }
  lateinit var conversationDTO: ConversationDTO
  lateinit var conversationHelper : ExtendedConversationHelper
  lateinit var requestActionMessageDTO : RequestActionMessageDTO

  @Inject
  lateinit var dependencyObservable: Subject<ConversationTaskDependency>
  @Inject
  lateinit var conversationRepository: ConversationRepository
  @Inject
  lateinit var companyRepository: CompanyRepository

  lateinit var i18NHelperLocal: I18NHelper
  lateinit var actionTaskHelperLocal: ExtendedActionTaskHelper
  var signerChecker: SignerChecker? = null

  init
  {
    // Injection must come first, because fetchConversation reads the injected repositories and
    // would throw UninitializedPropertyAccessException without it.
    taskComponent.inject(this)
    fetchConversation(conversationId)
  }

  /**
   * Reloads the cached signerChecker only when signing is enabled, and ignores the result beyond
   * that. It needs actionTaskHelperLocal to be set already, and failures are only logged.
   */
  fun updateSignersIfApplicable() {
    actionTaskHelperLocal
        .hasSignatureEnabled
        .execute({
      if( it ) {
        initSignerChecker({},{})
      }
    }, {
      it.log()
    })
  }

  override fun onViewCreated() {
    super.onViewCreated()
    dependencyObservable.subscribe( object : Observer<ConversationTaskDependency> {
      override fun onSubscribe(d: Disposable) {
      }

      // Each emission overwrites every dependency field. onDependencyAvailable runs after the
      // signer check whether it succeeds or fails. It also runs if hasSignatureEnabled itself
      // fails.
      override fun onNext(dto: ConversationTaskDependency) {
        i18NHelperLocal = dto.i18NHelper
        actionTaskHelperLocal = dto.actionTaskHelper
        requestActionMessageDTO = dto.actionTaskHelper.request
        conversationDTO = dto.conversationDTO
        conversationHelper = dto.conversationHelper
        // Without a brandingCompanyId, brandingCompany keeps the value set by fetchConversation in
        // the constructor.
        dto.brandingCompanyId?.let { companyId ->
          brandingCompany = companyRepository.fetch(companyId)
          applyBranding()
        }
        actionTaskHelperLocal
            .hasSignatureEnabled
            .execute({
              if( it ) {
                initSignerChecker({
                  onDependencyAvailable()
                },{
                  it.log()
                  onDependencyAvailable()
                })
              } else {
                onDependencyAvailable()
              }
            },
                {
                  it.log()
                  onDependencyAvailable()
                })
      }

      // A failed dependency stream cannot be recovered here, so the screen reports an unknown
      // failure and closes.
      override fun onError(ex: Throwable) {
        ex.log()
        ifViewAttached { view ->
          view.notifyError(ResourceHelper.get(R.string.unknown_failure))
          view.dismiss()
        }
      }

      override fun onComplete() {
      }
    } )
  }

  fun applyBranding() {
    brandingCompany?.let { company ->
      ifViewAttached { view ->
        view.applyBrandColors( company )
      }
    }
  }

  override fun beginSignatureFlow() {
    // On the first call no checker is cached. The submit button is disabled and progress is shown
    // until the checker loads, and the flow then continues with that checker or shows an error and
    // re-enables the button.
    when( val checker = signerChecker ) {
      null -> {
        ifViewAttached { view ->
          view.setSubmitButtonState( false )
          view.showProgress()
          initSignerChecker({ checker ->
            HandlerUtil.runOnMainThread {
              view.hideProgress()
              view.setSubmitButtonState( true )
              initiateSignOrInviteFlow(checker)
            }
          }, { e ->
            HandlerUtil.runOnMainThread {
              e.log()
              view.hideProgress()
              view.notifyError( ResourceHelper.get(R.string.unknown_failure))
              view.setSubmitButtonState( true )
            }
          })
        }
      }
      else -> { initiateSignOrInviteFlow(checker) }
    }
  }

  /**
   * Checks are made in order: missing signers lead to the invite flow, then a user who can sign
   * goes to the base signature flow. Everyone else cancels the task and leaves.
   */
  fun initiateSignOrInviteFlow( signerChecker: SignerChecker ) {
    ifViewAttached { view ->
      if (signerChecker.missingSigners.isNotEmpty()) {
        // For example, allowed factors of only SMS_TAN make it allowed and mandatory, while
        // SMS_TAN plus another factor make it allowed but optional.
        val tfaInvitationAllowed = conversationDTO.allowedSecondAuthFactors.contains(AuthenticationFactor.SMS_TAN)
        // SMS TAN as the only allowed second factor makes it mandatory
        val tfaInvitationMandatory = tfaInvitationAllowed && conversationDTO.allowedSecondAuthFactors.size == 1
        // If the permission check fails, the error is only logged and beginInviteSigners is not
        // called.
        conversationHelper
            .checkPermission( Permissions.Space.INVITE_USERS)
            .execute({ permissionGranted ->
              view.beginInviteSigners(
                  signerChecker = signerChecker,
                  company = brandingCompany,
                  canInvite = permissionGranted,
                  tfaAllowed = tfaInvitationAllowed,
                  tfaMandatory = tfaInvitationMandatory
              )
            }, { ex ->
              ex.log()
            })
      } else if ( signerChecker.canCurrentUserSign ) {
        super.beginSignatureFlow()
      } else {
        onLeavingConfirmed()
      }
    }
  }

  /**
   * The view is dismissed whether cancelAndStore succeeds or fails, so leaving does not depend on
   * storing the cancellation.
   */
  override fun onLeavingConfirmed() {
    ifViewAttached { view ->
      actionTaskHelperLocal.cancelAndStore()
        .execute({
                   HandlerUtil.runOnMainThread {
                     view.dismiss()
                   }
        },{
                   it.log()
                   HandlerUtil.runOnMainThread {
                     view.dismiss()
                   }
        })
    }
  }

  override fun onRequestedActionClick(requestedAction: RequestedAction) {
    ifViewAttached { view ->
      view.navigateToEdit( requestedAction, conversationId, brandingCompany )
    }
  }

  /**
   * After inviting, a user who can sign goes straight to signing, and otherwise the task is
   * cancelled as on leaving.
   */
  fun onSignersInvited( canCurrentUserSign : Boolean ) {
    ifViewAttached { view ->
      if( canCurrentUserSign ) {
        view.navigateToSignature( brandingCompany )
      } else {
        onLeavingConfirmed()
      }
    }
  }

  override fun submitActionResult() {
    // An incomplete task makes submit do nothing. A complete one locks the button, shows progress
    // and hands the conversation to persistDTO.
    if (actionTaskHelperLocal.complete) {
      ifViewAttached { view ->
        view.setSubmitButtonState(false)
        view.showProgress()
      }
      persistDTO(conversationDTO)
    }
  }

  /**
   * The checker is cached before onData is posted, so a later beginSignatureFlow or
   * setSignatureButtonText skips reloading. Errors are not cached, so the next call tries again.
   */
  fun initSignerChecker( onData : (SignerChecker) -> Unit, onError : ( Throwable ) -> Unit ) {
    actionTaskHelper.checkSigners().execute( { checker ->
      this.signerChecker = checker
      HandlerUtil.runOnMainThread { onData(checker) }
    }, { ex -> HandlerUtil.runOnMainThread { onError( ex ) } })
  }

  fun fetchConversation(conversationId : String ) {
    // A conversation missing from the repository throws NullPointerException here, which aborts
    // construction of the presenter.
    val conversation = conversationRepository.fetch(conversationId)!!
    conversation.companyId?.let { companyId ->
      brandingCompany = companyRepository.fetch(companyId)
    }
  }

  override val actionTaskHelper: ExtendedActionTaskHelper get() = actionTaskHelperLocal

  override val i18NHelper: I18NHelper get() = i18NHelperLocal

  /**
   * Only actionTaskHelperLocal is checked. onNext assigns i18NHelperLocal just before it, so a
   * true value there also means i18NHelperLocal is set.
   */
  override val isInitialized: Boolean get() = ::actionTaskHelperLocal.isInitialized

  /**
   * For signature-enabled actions, the label depends on canCurrentUserSign and may need the
   * checker loaded first. If loading fails, the base label is used.
   */
  override fun setSignatureButtonText(requestedAction : RequestedAction ) {
    if( requestedAction.isSignatureEnabled() ) {
      when( val checker = signerChecker ) {
        null -> {
          initSignerChecker( onData = { checker ->
            setSignatureButtonText(requestedAction, checker.canCurrentUserSign)
          },
              onError = { ex ->
                ex.log()
                super.setSignatureButtonText(requestedAction)
              })
        }
        else -> setSignatureButtonText(requestedAction, checker.canCurrentUserSign )
      }
    } else {
      super.setSignatureButtonText( requestedAction )
    }
  }

  /**
   * Runs on the main thread. A user who cannot sign sees the save label instead of the base one,
   * and the submit warning is shown whenever isFirstSigner is true, whatever the label.
   */
  fun setSignatureButtonText( requestedAction: RequestedAction,
                              canCurrentUserSign : Boolean ) {
    HandlerUtil.runOnMainThread {
      if( canCurrentUserSign ) {
        super.setSignatureButtonText(requestedAction)
      } else {
        ifViewAttached { view ->
          view.setSubmitButtonText(ResourceHelper.get(R.string.save))
        }
      }
      if( isFirstSigner() ) {
        ifViewAttached { view -> view.showSubmitWarning( brandingCompany ) }
      }
    }
  }

  /**
   * True only when a checker is cached and lists more than one signer. For example, 2 signers give
   * true, while 1 signer or no checker give false.
   */
  fun isFirstSigner() : Boolean {
    return signerChecker?.let {checker ->
      checker.signers.size > 1
    } ?: false
  }
}
