/*
 * Builds at most one "open deep link" action that takes a document to its box, and needs the EDIT
 * document action. When the box feature is switched off, no action is returned. A document without
 * a box id gets a generic action. A document whose box is found in storage gets an action named
 * after that box. If the stored box is missing, the error is logged and the generic action is used
 * instead. Both variants share the same id, deep link and tracking type, and differ only in logo,
 * name and priority.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.shared.utils.extensions.emptyToNull
import io.dorbenor.tracking.MixpanelKeys

class DorbenorBoxActionAsyncCreator(
	val dorbenorBoxStorage: StorageService<DorbenorBoxDTO>,
	val configProvider: ApplicationConfigProvider,
) : PermissionRespectingActionCreator() {
	private val log: Logger = getLogger()

	/**
	 * Evaluated by PermissionRespectingActionCreator, so actions are only offered when EDIT is
	 * allowed on the document.
	 */
	override val requiredActions = listOf(DocumentAction.EDIT)

	override fun createDynamicActions(
		document: DocumentApiDTO,
		dynamicActionPool: DynamicActionPool,
	): Operation<List<DynamicAction>> =
		document.documentInformation
			?.dorbenorBoxId
			.let { dorbenorBoxId ->
				if (!configProvider.getOption(FunctionOptions.DorbenorBox.ENABLED)!!) {
					Operation.just(emptyList())
				} else if (dorbenorBoxId == null) {
					Operation.just(listOf(createDorbenorBoxAction(document)))
				} else {
					dorbenorBoxStorage.get(dorbenorBoxId).map { dorbenorBox ->
						if (dorbenorBox != null) {
							listOf(createDorbenorBoxAction(dorbenorBox, document))
						} else {
							// The exception is never thrown; it only puts a stack trace into the
							// log entry.
							log.error(Exception("automatic stacktrace")) {
								"Document ${document.id} has dorbenorBoxId $dorbenorBoxId but dorbenorBox could not be found"
							}
							// Falls back to the generic action, so a dangling box id still offers
							// a way to the box screen.
							listOf(createDorbenorBoxAction(document))
						}
					}
				}
			}

	private fun createDorbenorBoxAction(document: DocumentApiDTO): DynamicAction =
		DynamicAction(
			id = "action.openDeepLink",
			logo =
				StaticLogo(
					"logo.fileeebox",
					backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.DORBENOR_BOX_COLOR),
				),
			name = configProvider.getOption(FunctionOptions.Document.DynamicActions.DORBENOR_BOX_NAME),
		).apply {
			// Priority 65 for the unassigned case, compared with 45 once a box exists.
			priority = 65
			set("deepLink", createDeeplink(document))
			trackEventProperties =
				mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "fileeebox")
		}

	private fun createDorbenorBoxAction(
		dorbenorBox: DorbenorBoxDTO,
		document: DocumentApiDTO,
	): DynamicAction {
		// Uses "Box #" plus the number when emptyToNull gives null, so boxNr 7 yields "Box #7".
		val dorbenorBoxName = dorbenorBox.boxName.emptyToNull() ?: "Box #${dorbenorBox.boxNr}"
		return DynamicAction(
			id = "action.openDeepLink",
			logo =
				StaticLogo(
					"logo.fileeebox.set",
					backgroundColor =
						configProvider.getOption(FunctionOptions.Document.DynamicActions.DORBENOR_BOX_COLOR_SHARED),
				),
			name = dorbenorBoxName,
		).apply {
			priority = 45
			set("deepLink", createDeeplink(document))
			trackEventProperties =
				mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "fileeebox")
		}
	}

	/**
	 * Opens the document's "fileeebox" action; it depends only on the document id, so both
	 * variants get the same link.
	 */
	private fun createDeeplink(document: DocumentApiDTO) =
		DorbenorDeepLinkBuilder
			.create()
			.documents()
			.forDocument(document.id)
			.action("fileeebox")
			.build()
			.toString()

	override val creatorType: DynamicActionCreatorType
		get() = DynamicActionCreatorType.DORBENOR_BOX_ACTION_ASYNC_CREATOR
	/**
	 * No other creator has to run first.
	 */
	override val dependencies: Set<DynamicActionCreatorType>
		get() = emptySet()

	companion object
}
