/*
 * Presenter behind one step of a request-action task that lets the user give a value or documents
 * and submit it. The step is found by `requestedActionKey` once `onDependencyAvailable` supplies
 * the task helper, and the step is stored in `requestedAction`. Click handlers then turn the
 * step's document settings and branding into view calls for scanning, picking or previewing
 * documents. Submitted or edited values go through `actionTaskHelper.addResult`. On submit, the
 * view gets either a final `submitValue` or a list of violations. Asynchronous results come back
 * on the main thread and touch the view only while it is still attached.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerHelperComponent
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.android.views.communication.RequestActionEditDynamicTypeView
import com.dorbenor.android.views.communication.RequestActionIdentView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.domain.conversation.ResendTaskSMSUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType.DOCUMENT
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType.VALUE
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import io.dorbenor.shared.domain.dtos.ident.IdentStatus
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.UploadUtil
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import kotlinx.coroutines.CoroutineScope
import com.dorbenor.android.repository.local.MixpanelProvider

/**
 * Subclasses provide the task helper, the task conversation and i18n. They must make those usable
 * before any click handler runs.
 */
abstract class RequestedActionEditFragmentPresenter<V : RequestedActionEditFragmentPresenter.View>(
	val conversationId: String?,
	private val requestedActionKey: String
) : BasePresenter<V>() {

	/**
	 * Built and injected in `setupComponents`. `onDependencyAvailable` reads the company
	 * repository from it, so setup has to happen first.
	 */
	private lateinit var injectionUtilityWrapper: RequestActionWizardFragmentPresenter.InjectionUtilityWrapper
	/**
	 * Assigned only in `onDependencyAvailable`. Calling `onSelectFromGalleryClick` or
	 * `onSubmitClick` before then throws an uninitialized-property error.
	 */
	lateinit var requestedAction: RequestedAction
	/**
	 * Stays null unless `onDependencyAvailable` receives a company id. Every use reads it with
	 * `?.`, so no branding just means null colours and ids.
	 */
	var brandingCompany: Company? = null
	private lateinit var scope: CoroutineScope
	private var isResultProcessed: Boolean = false

	abstract val actionTaskHelper: ExtendedActionTaskHelper
	abstract val taskConversationDto: ConversationDTO
	abstract val i18NHelper: I18NHelper

	override fun setupComponents() {
		super.setupComponents()
		injectionUtilityWrapper = RequestActionWizardFragmentPresenter.InjectionUtilityWrapper()
		DaggerHelperComponent.builder().dorbenorAppComponent(DorbenorApplication.instance.component)
			.build().inject(injectionUtilityWrapper)
	}

	override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
		super.onLifeCycleOwnerAttach(lifecycleOwner)
		scope = lifecycleOwner.lifecycleScope
	}

	override fun onViewResumed() {
		super.onViewResumed()
		ifViewAttached {
			it.notifyCurrentItemAsVisible()
		}
	}

	fun applyBranding(brandingCompany: Company) {
		ifViewAttached {
			it.applyBrandColors(brandingCompany)
		}
	}

	fun onBackPressed(): Boolean {
		ifViewAttached {
			it.popBackStack()
		}
		return true
	}

	fun onDocumentPreviewClick(documentId: String) {
		ifViewAttached {
			it.showDocumentPreview(documentId)
		}
	}

	/**
	 * The success case also goes through `notifyError`, but with the "SMS sent" text. Result types
	 * other than the three handled ones show nothing. The flag is set only when a view is
	 * attached.
	 */
	fun onResendSMSStateChanged(state: ResendTaskSMSUseCase.Result) {
		ifViewAttached {
			when (state) {
				is ResendTaskSMSUseCase.Result.Success -> it.notifyError(ResourceHelper.get(R.string.sms_sent))
				is ResendTaskSMSUseCase.Result.Error -> it.notifyError(state.errorMessage)
				is ResendTaskSMSUseCase.Result.NoNetwork -> it.notifyError(ResourceHelper.get(R.string.no_internet))
				else -> {

				}
			}
			isResultProcessed = true
		}
	}


	/**
	 * Only DOCUMENT steps start a scan. The scanner settings come from the step's enhancement
	 * configuration in three cases. If enhancement is forbidden, strength is OFF and the colour
	 * mode is mapped, possibly to null. Otherwise, if a colour mode is set, strength is MEDIUM;
	 * for example GREYSCALE gives Method.GRAY with Strength.MEDIUM. If no colour mode is set, both
	 * are passed as null.
	 */
	fun onScanDocumentActionClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction) {
		ifViewAttached {
			when (requestedAction.actionType) {
				DOCUMENT -> {
					val documentEnhancementConfiguration = requestedAction.documentEnhancementConfigurationOrDefault
					val conversationDTO = taskConversationDto
					// Upload metadata, user charging and team upload are all taken from the task
					// conversation, not from the message passed in.
					val uploadMetaData = UploadUtil.getUploadMetaDataFromTaskAndConversation(requestedAction, conversationDTO)
					val chargeUser = UploadUtil.chargeUserForUpload(conversationDTO)
					val isUploadAsTeam = isCurrentSenderTeam(conversationDTO)

					if (documentEnhancementConfiguration.forbidImageEnhancement) {
						it.initiateDocumentScan(
							conversationId, requestedAction.key,
							brandingCompany?.primaryColorCode,
							brandingCompany?.primaryTextColorCode,
							getAllowedMethod(documentEnhancementConfiguration.allowedColorMode),
							ImageContext.Strength.OFF,
							documentEnhancementConfiguration.forbidImageEnhancement,
							HashMap(uploadMetaData),
							chargeUser,
							isUploadAsTeam
						)
					} else {
						if (documentEnhancementConfiguration.allowedColorMode != null) {
							it.initiateDocumentScan(
								conversationId, requestedAction.key,
								brandingCompany?.primaryColorCode,
								brandingCompany?.primaryTextColorCode,
								getAllowedMethod(documentEnhancementConfiguration.allowedColorMode),
								ImageContext.Strength.MEDIUM,
								documentEnhancementConfiguration.forbidImageEnhancement,
								HashMap(uploadMetaData),
								chargeUser,
								isUploadAsTeam
							)
						} else {
							it.initiateDocumentScan(
								conversationId, requestedAction.key,
								brandingCompany?.primaryColorCode,
								brandingCompany?.primaryTextColorCode,
								null,
								null,
								documentEnhancementConfiguration.forbidImageEnhancement,
								HashMap(uploadMetaData),
								chargeUser,
								isUploadAsTeam
							)
						}
					}
					// Sent after whichever of the three scan branches ran, but never for
					// non-document steps.
					MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.CLICK_START_SCAN))
				}
				else -> {

				}
			}

		}

	}

	/**
	 * Returns true when the conversation's sender id, as resolved by the async conversation helper
	 * service, equals the current team id.
	 */
	fun isCurrentSenderTeam(conversationDTO: ConversationDTO): Boolean {
		val conversationHelper = AndroidInstanceProvider.instanceMaker.conversationHelperAsyncService.ask(conversationDTO)
		return conversationHelper.senderId == TeamInfoProvider.getTeamId()
	}

	/**
	 * Maps COLOR to COLOR and GREYSCALE to GRAY. Any other mode, including null, gives null.
	 */
	fun getAllowedMethod(colorMode: ColorMode?): ImageContext.Method? =
		when (colorMode) {
			ColorMode.COLOR -> ImageContext.Method.COLOR
			ColorMode.GREYSCALE -> ImageContext.Method.GRAY
			else -> null
		}

	fun onSelectDocumentActionClick(requestActionMessageDTO: RequestActionMessageDTO,
	                                requestedAction: RequestedAction, preSelectedDocIds: List<String>?) {
		ifViewAttached {
			when (requestedAction.actionType) {
				DOCUMENT -> {
					val responseType = actionTaskHelper.getResponseType(requestedAction)
					// The multi-document flag is true when the step's response type is a list
					// type. Multi-selection is always allowed. The index comes from
					// `getStepIndex`, which gives -1 if the key is not among the task's actions.
					it.initiateDocumentSelection(
						conversationId,
						requestedAction.key,
						brandingCompany?.fId,
						requestedAction.stepTitle,
						getStepIndex(requestedAction),
						requestActionMessageDTO.title,
						responseType is DynamicListType<*>,
						true, preSelectedDocIds
					)
				}
				else -> {

				}
			}
		}
	}

	fun onSelectFromFileSystemClick(requestActionMessageDTO: RequestActionMessageDTO,
	                                requestedAction: RequestedAction) {
		ifViewAttached {
			when (requestedAction.actionType) {
				DOCUMENT -> {
					val responseType = actionTaskHelper.getResponseType(requestedAction)
					it.initiateSelectionFromFileSystem(
						requestedAction.key,
						brandingCompany?.primaryColorCode,
						brandingCompany?.primaryTextColorCode,
						responseType is DynamicListType<*>
					)
				}
				else -> {

				}
			}
		}
	}

	fun onSelectFromGalleryClick() {
		ifViewAttached {
			when (requestedAction.actionType) {
				DOCUMENT -> {
					val responseType = actionTaskHelper.getResponseType(requestedAction)
					it.initiateSelectionFromGallery(responseType is DynamicListType<*>)
				}
				else -> {

				}
			}
		}
	}

	/**
	 * An ident step that has not reached COMPLETED passes the click back to its own view and skips
	 * validation entirely.
	 */
	fun onSubmitClick(actionView: RequestActionEditDynamicTypeView, value: Any?) {
		if (actionView is RequestActionIdentView && actionView.getCurrentState() != IdentStatus.COMPLETED) {
			actionView.onSubmitButtonClicked()
			return
		}

		ifViewAttached {
			// Throws if the helper has no response type for this step.
			val responseType = actionTaskHelper.getResponseType(requestedAction)!!
			val addResultOperation: Operation<AddResultResponse> =
				if (value == null && requestedAction.optional) {
					if (actionTaskHelper.results.getAttribute(requestedAction.key) != null
					&& actionTaskHelper.results.getAttribute(requestedAction.key) !is NullAttribute) {
						actionTaskHelper.results.setAttribute(requestedAction.key, NullAttribute())
					}
					when {
						requestedAction.actionType == DOCUMENT -> {
							actionTaskHelper.addResult(responseType, null, ConstraintSeverity.Error)
						}
						else -> {
							actionTaskHelper.addResult(responseType, NullAttribute(), ConstraintSeverity.Error)
						}
					}
				} else if (requestedAction.actionType == DOCUMENT) {
					// A document value is either a single id string (or null) or otherwise treated
					// as a collection of id strings.
					when (value) {
						null, is String -> {
							actionTaskHelper.addResult(responseType, value, ConstraintSeverity.Error)
						}
						else -> {
							@Suppress("UNCHECKED_CAST")
							actionTaskHelper.addResult(responseType, value as Collection<String>, ConstraintSeverity.Error)
						}
					}
				} else {
					actionTaskHelper.addResult(responseType, value, ConstraintSeverity.Error)
				}

			addResultOperation
				.execute({ addResultResponse: AddResultResponse?, error: Throwable? ->
					error?.let { log(it) }
					// A missing response or validation result counts as invalid.
					val valid = addResultResponse?.validationResult?.valid ?: false
					val violations = addResultResponse?.validationResult?.violations
					val onDone = { v: V ->
						HandlerUtil.runOnMainThread {
							v.hideProgress()
							// If both the error and the violations are empty, only the progress
							// indicator is hidden and the user stays on the step.
							if (error == null) {
								if (valid) {
									v.submitValue(requestedAction, actionTaskHelper)
								} else if (!violations.isNullOrEmpty()) {
									v.displayViolations(violations)
								}
							}
						}
					}
					// The view is looked up again here because the operation can finish after the
					// view was detached.
					ifViewAttached(onDone)
				})
		}
	}

	fun <T> onInputValueChanged(
		requestedAction: RequestedAction,
		responseType: DynamicType<out T>,
		value: T
	) {

	}

	/**
	 * Validates an intermediate value for VALUE and DOCUMENT steps with Warning severity, so the
	 * step is not submitted. Only warning-level violations are shown, and `setValue` receives the
	 * response whether or not there were violations. Failures are logged rather than thrown. That
	 * covers both synchronous ones, such as a missing response type, and those reported by the
	 * operation.
	 */
	fun addResultForStep(requestedAction: RequestedAction, result: Any?) {
		if (requestedAction.actionType == VALUE || requestedAction.actionType == DOCUMENT) {
			try {
				val responseType = actionTaskHelper.getResponseType(requestedAction)!!
				actionTaskHelper.addResult(responseType, result, ConstraintSeverity.Warning).execute({ addResultResponse ->
					HandlerUtil.runOnMainThread {
						ifViewAttached { view ->
							val violations = addResultResponse.validationResult?.violations
							if (!violations.isNullOrEmpty()) {
								val warnings = violations.filter {
									it.severity == ConstraintSeverity.Warning
								}
								view.displayViolations(warnings)
							}
							view.setValue(addResultResponse)
						}
					}
				}, { ex: Throwable -> log(ex) })
			} catch (ex: Exception) {
				log("RequestedActionEditFragmentPresenter: addResultForStep failed for " +
						"${actionTaskHelper.conversationId} - ${requestedAction.key}")
				log(ex)
			}
		}
	}

	/**
	 * Must run before the handlers that read `requestedAction`. Throws if no action in the
	 * helper's status has `requestedActionKey`. The step change in the helper is started but its
	 * outcome is ignored apart from logging. `brandingCompany` is assigned before `applyBranding`
	 * and `renderLayout`, so both see it. Without a company id, any earlier value is kept.
	 */
	fun onDependencyAvailable(actionTaskHelper: ExtendedActionTaskHelper, brandingCompanyId: String?) {
		requestedAction = actionTaskHelper.getStatus().actions.firstOrNull { it.key == requestedActionKey }!!
		actionTaskHelper.goToStep(requestedActionKey).execute({
		}, { ex: Throwable -> log(ex) })

		brandingCompanyId?.let {
			val company = injectionUtilityWrapper.companyRepository.fetch(it)
			brandingCompany = company
			applyBranding(company!!)
		}

		ifViewAttached {
			it.renderLayout(brandingCompany, actionTaskHelper.request, requestedAction, this.actionTaskHelper, this.i18NHelper)
		}
	}

	/**
	 * Does nothing when the conversation is not in the cache or the own participant cannot be
	 * found. The participant id is resolved asynchronously before the view is asked to confirm.
	 */
	fun onUpdatePhoneNumberClick() {
		conversationHelper?.let { conversationHelper ->
			conversationHelper.getOwnParticipantId().execute({
				val ownParticipant = conversationHelper.getParticipant(it)
				ownParticipant?.let { ownParticipant ->
					val conversationId = actionTaskHelper.conversationId
					ifViewAttached {
						it.confirmUpdatePhoneNumber(conversationId, ownParticipant, brandingCompany)
					}
				}
			}, { ex: Throwable -> log(ex) })
		}
	}

	/**
	 * Position of the step among the task's actions, matched by key.
	 */
	fun getStepIndex(requestedAction: RequestedAction): Int {
		return actionTaskHelper.getStatus().actions.indexOfFirst { it.key == requestedAction.key }
	}

	/**
	 * Looked up from `ConversationCacheManager` on every access, so it is null whenever the task's
	 * conversation is not cached.
	 */
	val conversationHelper: ExtendedConversationHelper?
		get() = ConversationCacheManager.get(
			actionTaskHelper.conversationId
		)?.conversationHelper

	class InjectionUtilityWrapper

	interface View : MvpDorbenorView {
		fun renderLayout(
			detailItem: Company?,
			requestAction: RequestActionMessageDTO,
			requestedAction: RequestedAction,
			actionTaskHelper: ExtendedActionTaskHelper,
			i18NHelper: I18NHelper
		)

		fun applyBrandColors(brandingCompany: Company)
		fun notifyCurrentItemAsVisible()
		fun popBackStack()
		/**
		 * The presenter passes null method and strength only when enhancement is allowed and no
		 * colour mode is configured.
		 */
		fun initiateDocumentScan(conversationId: String?, key: String, primaryColor: String?,
		                         secondaryColor: String?, docColorMode: ImageContext.Method?,
		                         docImageEnhancementStrength: ImageContext.Strength?,
		                         deactivateEnhancement: Boolean,
		                         uploadMetaData: HashMap<String, String>, chargeUser: Boolean, uploadAsTeam: Boolean)

		fun initiateDocumentSelection(
			conversationId: String?,
			requestedActionKey: String,
			brandingCompanyId: String?,
			stepTitle: String,
			index: Int,
			messageTitle: String?,
			isMultiDocument: Boolean,
			canSelectMultiDocuments: Boolean,
			preSelectedDocIds: List<String>?
		)

		fun initiateSelectionFromFileSystem(
			requestedActionKey: String,
			color: String?,
			textColor: String?,
			isMultiDocument: Boolean
		)

		fun initiateSelectionFromGallery(
			isMultiDocument: Boolean
		)

		/**
		 * Receives either every violation on submit or only the warning-level ones from
		 * `addResultForStep`.
		 */
		fun displayViolations(violations: List<Violation>)
		fun setValue(result: AddResultResponse)
		fun submitValue(
			requestedAction: RequestedAction,
			actionTaskHelper: ExtendedActionTaskHelper
		)

		fun showDocumentPreview(documentId: String)
		/**
		 * `conversationId` here is the task helper's id, not the presenter's nullable
		 * `conversationId`.
		 */
		fun confirmUpdatePhoneNumber(
			conversationId: String,
			participant: Participant,
			brandingCompany: Company?
		)
	}

}
