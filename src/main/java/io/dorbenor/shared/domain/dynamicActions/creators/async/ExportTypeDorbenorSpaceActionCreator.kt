/*
 * Offers one deep-link action for each export conversation that contains the document. Foreign
 * accounts of type EXPORT or EXPORT_TASK_RESULT are queried first. Each account's conversation
 * kind selects a document attribute holding a conversation id, and an executed export task result
 * adds one more id. The matching conversations are loaded, and only those whose document ids
 * include this document are kept. Each one becomes an action through asynchronous variable
 * resolution, and the resulting operations are combined into a single list.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.core.enums.attributeTypes.ForeignAccountField
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.ui.BooleanBadge
import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.shared.ui.Logo
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.tracking.MixpanelKeys

class ExportTypeDorbenorSpaceActionCreator(
	private val conversationStorage: StorageService<ConversationDTO>,
	private val conversationHelperAsyncService: ConversationHelperAsyncService,
	private val configProvider: ApplicationConfigProvider,
	private val variableResolveService: VariableResolveService,
	private val foreignAccountStorage: StorageService<ForeignAccountDTO>,
) : AsyncDynamicActionCreator {
	override fun createActions(
		document: DocumentApiDTO,
		dynamicActionPool: DynamicActionPool,
	): Operation<List<DynamicAction>> =
		foreignAccountStorage
			.query()
			.addCriteria(
				QueryCriterion.isIn(
					field = ForeignAccountField.ACCOUNT_TYPE,
					values =
						listOf(ForeignAccountType.EXPORT, ForeignAccountType.EXPORT_TASK_RESULT),
				),
			).filter()
			.flatMap { foreignAccounts ->
				val conversationIdsFromForeignAccounts =
					getConversationIds(foreignAccounts, document)
				// An empty account list gives no actions, even when the document records an
				// executed export task result.
				if (foreignAccounts.isEmpty() || conversationIdsFromForeignAccounts.isEmpty()) {
					Operations.just(emptyList())
				} else {
					conversationStorage
						.query()
						.addCriteria(
							QueryCriterion.isIn(EntityObjectField.ID, conversationIdsFromForeignAccounts),
						).filter()
						.flatMap { conversations ->
							createDynamicActionsForConversations(conversations, document)
						}
				}
			}

	/**
	 * Conversations that do not list this document are dropped before any variable resolution
	 * runs.
	 */
	private fun createDynamicActionsForConversations(
		conversations: PagingList<ConversationDTO>,
		document: DocumentApiDTO,
	): Operation<List<DynamicAction>> =
		Operations.combineAllBlocking(
			conversations
				.filter { conversation ->
					conversation.ask().documentIds.contains(document.id)
				}.mapNotNull { conversation ->
					createAction(conversation)
				},
		)

	private fun getConversationIds(
		foreignAccounts: PagingList<ForeignAccountDTO>,
		document: DocumentApiDTO,
	): List<String> {
		// For example, accounts with kinds A and B, on a document holding only A's id attribute,
		// give just that one id. Accounts without a kind are skipped in the same way.
		val conversationIdsFromForeignAccounts =
			foreignAccounts.mapNotNull { account ->
				account.get(ForeignAccountAttributes.CONVERSATION_KIND)
			}.mapNotNull { conversationKind ->
				document.attributes
					.get(
						ForeignAccountConversationActionCreator.conversationIdValueType(conversationKind),
					)
			}
		// An executed export task result action implies the document carries its conversation id
		val exportTaskConversationId =
			if (
				document.attributes
					.get(DocumentAttributes.GeneralDynamicProperties.EXECUTED_DOCUMENT_ACTIONS)
					?.contains("action.export.taskResult") == true
			) {
				// The `!!` throws if the task result action is recorded but its conversation id
				// attribute is absent.
				document.attributes
					.get(
						ForeignAccountConversationActionCreator.conversationIdValueType(
							ForeignAccountType.EXPORT_TASK_RESULT.name,
						),
					)!!
			} else {
				null
			}
		// The task result id is added even if an account's kind already produced it.
		return conversationIdsFromForeignAccounts + listOfNotNull(exportTaskConversationId)
	}

	private fun createAction(conversationDTO: ConversationDTO): Operation<DynamicAction> {
		// The DORBENOR_SPACE presentation takes precedence over companyId. Both colour options must
		// be configured, or this throws.
		if (conversationDTO.presentation == ConversationPresentation.DORBENOR_SPACE) {
			return getDynamicAction(
				conversationDTO,
				10,
				StaticLogo(
					id = "logo.sharedSpace",
					foregroundColor =
						configProvider.getOption(
							FunctionOptions.Document.DynamicActions.SHARED_SPACE_FOREGROUND_COLOR,
						)!!,
					backgroundColor =
						configProvider.getOption(
							FunctionOptions.Document.DynamicActions.SHARED_SPACE_COLOR,
						)!!,
				),
			)
		}

		// Priority 10 for a conversation with a known company, and 5 for the fallback based on the
		// sender.
		return if (conversationDTO.companyId != null) {
			getDynamicAction(
				conversationDTO,
				10,
				CompanyLogo(conversationDTO.companyId!!),
			)
		} else {
			// Without a companyId, the logo comes from the company of the sender's main logo.
			val conversationHelper =
				conversationHelperAsyncService.ask(conversationDTO)
			val senderLogo =
				conversationHelper
					.getLogo(
						conversationHelper.getSenderId(),
					).mainLogo
			getDynamicAction(
				conversationDTO,
				5,
				CompanyLogo(senderLogo.companyId),
			)
		}
	}

	/**
	 * Reads meta information only inside map, so it runs after resolveAndReplaceVariablesAsync
	 * completes.
	 */
	private fun getDynamicAction(
		conversationDTO: ConversationDTO,
		priority: Int,
		logo: Logo,
	): Operation<DynamicAction> {
		val deepLink =
			DorbenorDeepLinkBuilder
				.create()
				.conversations()
				.forConversation(conversationDTO.publicId)
				.build()
		val conversationHelper = conversationDTO.ask()
		val conversationVariableResolver =
			variableResolveService.createConversationResolver(conversationDTO)
		return variableResolveService
			.resolveAndReplaceVariablesAsync(conversationDTO, conversationVariableResolver)
			.map {
				// The conversation title is used when no "dynamic-action-name" meta entry exists.
				val actionName =
					conversationHelper.getMetaInformation("dynamic-action-name")
						?: conversationDTO.title
				val description =
					conversationHelper.getMetaInformation("dynamic-action-description")
				return@map DynamicAction("action.openDeepLink", logo, actionName).apply {
					this.description = description
					// Changes the logo object handed in; each createAction call builds a fresh
					// one, so badges are not shared. BADGE_TRUE_COLOR must be configured or this
					// throws.
					logo.badge =
						BooleanBadge(
							true,
							configProvider.getOption(
								FunctionOptions.Document.DynamicActions.BADGE_TRUE_COLOR,
							)!!,
						)
					// Optional parameters are only set when the meta entry exists.
					conversationHelper.getMetaInformation("service-id")?.let {
						setParameter(
							"service-id",
							it,
						)
					}
					conversationHelper
						.getMetaInformation("company-id-group-id")
						?.let {
							setParameter(
								"company-id-group-id",
								it,
							)
						}
					setParameter("deepLink", deepLink.toString())
					this.priority = priority
					// Assigned after every setParameter call so the copied parameters include
					// service-id, company-id-group-id and deepLink. Map plus builds a new map, so
					// later parameter changes are not tracked, and a parameter key equal to the
					// type key would win.
					trackEventProperties =
						mapOf(
							MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to
								"foreign-account-conversation",
						) + parameters
				}
			}
	}

	override val creatorType: DynamicActionCreatorType
		get() = DynamicActionCreatorType.EXPORT_TYPE_DORBENOR_SPACE_ACTION_CREATOR
	/**
	 * No other creator has to run first.
	 */
	override val dependencies: Set<DynamicActionCreatorType>
		get() = emptySet()

	companion object
}
