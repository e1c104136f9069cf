/*
 * Shares a document with a company as a new conversation when an export dynamic action runs. It
 * first finds the company connection setting for the action's company id, then loads the company,
 * prepares a conversation builder and fetches the user's own participant id, each as a chained
 * Operation. It then applies permissions, adds the document and follow-up messages, records the
 * action id on the document, saves the conversation and stores the document. After that it can
 * show an in-app notification and open the conversation. The document's attributes are changed in
 * place before any storage call, so the same DocumentApiDTO instance carries those changes back to
 * the caller.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.core.enums.attributeTypes.CompanyConnectionSettingField
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.Messages
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingHelperService
import io.dorbenor.shared.domain.dtos.company.DocumentConversationSettingDTO
import io.dorbenor.shared.domain.dtos.company.SharingForeignAccountDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.notification.PushNotification
import io.dorbenor.shared.domain.notification.PushNotificationService
import io.dorbenor.shared.domain.notification.PushNotificationShowType
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.ui.BooleanBadge
import io.dorbenor.shared.utils.ConversationAsyncBuilder
import io.dorbenor.shared.utils.ConversationBuilder
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.extensions.buildTrackEvent
import io.dorbenor.tracking.SingleUserMixpanelService

/**
 * Dynamic action handler that turns an export action into a shared conversation; the services it
 * receives are its only state.
 */
class AddToConversationWithSettingsAsyncHandler(
    val conversationHelperService: ConversationHelperAsyncService,
    val pushNotificationService: PushNotificationService,
    val companySettingsStorage: StorageService<CompanyConnectionSettingDTO>,
    val companyStorage: StorageService<CompanyApiDTO>,
    val documentStorage: StorageService<DocumentApiDTO>,
    val companyConnectionSettingHelperService: CompanyConnectionSettingHelperService,
    val deepLinkHandler: DeepLinkHandler,
    val singleUserMixpanelService: SingleUserMixpanelService
) : DynamicActionHandler<Any> {
    private val log: Logger = getLogger()

    /**
     * Sends the tracking event before any lookup, so it is sent even when the action is then
     * skipped or fails. A completed inner operation is mapped to ActionResult.Success, and the
     * listener argument is not passed on.
     */
    override fun handleAction(
        action: DynamicAction,
        document: DocumentApiDTO,
        actionListener: DynamicActionHandlingHelper<Any>?): Operation<ActionResult> {

        singleUserMixpanelService.sendEvent(action.buildTrackEvent())
        return handleAction(action, document).map {
            log.debug { "Done handling action." }
            ActionResult.Success()
        }
    }

    /**
     * Only actions with the id "action.export" are routed to this handler.
     */
    override fun possibleActionIds(): List<String> {
        return listOf("action.export")
    }

    /**
     * Skips all work when the logo badge is a BooleanBadge whose value is true. A missing badge,
     * another badge type or a false or null value lets the action run.
     */
    fun handleAction(action: DynamicAction, document: DocumentApiDTO): Operation<Unit> {
        val isArchivedBadge = action.logo.badge as? BooleanBadge
        if (isArchivedBadge != null && isArchivedBadge.value == true) return Operations.just(Unit)

        // May be null when the parameter is absent; the query below is still made with that value.
        val companyId = action.parameters["COMPANY_ID_PARAM"]
        return companySettingsStorage.query().addCriteria(
            QueryCriterion.equal(CompanyConnectionSettingField.COMPANY_ID, companyId)
        ).filter().flatMap {
            // An empty result ends the chain with Unit instead of an error, so actions for
            // companies without a connection setting finish quietly.
            if (it.isEmpty()) {
                // 1. action is only executed for company connection settings
                log.debug { "No company connection setting for company $companyId found, not doing anything." }
                Operations.just(Unit)
            } else {
                // When several settings match the company id, only the first one returned by the
                // query is used.
                handleAction(it[0], action, document)
            }
        }
    }

    /**
     * Only SharingForeignAccountDTO settings can share documents; any other kind fails the
     * operation with IllegalArgumentException. A setting whose company cannot be loaded fails with
     * IllegalStateException.
     */
    private fun handleAction(
        companySetting: CompanyConnectionSettingDTO,
        action: DynamicAction,
        document: DocumentApiDTO): Operation<Unit> {
        val companyId = companySetting.companyId
        val foreignAccountSetting = companySetting.foreignAccountSetting
        if (foreignAccountSetting is SharingForeignAccountDTO) {
            return companyStorage.get(companyId).flatMap {
                if (it == null) {
                    return@flatMap Operations.error(IllegalStateException(
                        "Found company connection setting for company $companyId, but did not find company with that ID!"))
                }
                handleActionForCompany(action, it, document, foreignAccountSetting, companySetting)
            }
        } else {
            return Operations.error(IllegalArgumentException(
                "foreignAccountSetting in companyConnectionSetting for company" +
                        companyId + " is not instance of SharingForeignAccountDTO"
            ))
        }
    }

    private fun handleActionForCompany(
        action: DynamicAction,
        company: CompanyApiDTO,
        document: DocumentApiDTO,
        shareSetting: SharingForeignAccountDTO,
        companySetting: CompanyConnectionSettingDTO): Operation<Unit> {

        // Optional conversation kind; when it is absent, setKind is never called on the builder.
        val conversationKind = action.parameters["KIND_PARAM"]
        val companyId = company.id
        val companyConnectionSettingHelper = companyConnectionSettingHelperService.ask(companySetting)
        var title = action.parameters["TITLE_PARAM"]
        // An empty TITLE_PARAM counts as missing. The fallback title is the i18n prefix, then the
        // company name, then the i18n suffix, with no separators added here; for example, a prefix
        // "Shared with ", the name "Acme" and an empty suffix give "Shared with Acme".
        if (title.isNullOrEmpty()) {
            title = companyConnectionSettingHelper.getI18nOrDefaults("com.dorbenor.i18n.conversation.share-document.prefix") + company.companyName +
                    companyConnectionSettingHelper.getI18nOrDefaults("com.dorbenor.i18n.conversation.share-document.suffix")
        }
        // The builder is prepared first and the own participant id is fetched second. A null
        // participant id fails the chain, because roles and permissions for the user are keyed by
        // that id.
        return createConversationAsyncBuilder(
            action,
            conversationKind,
            companyId,
            title).flatMap { conversationBuilder ->

            conversationHelperService.getOwnParticipantId().flatMap { userId ->
                if (userId == null) {
                    return@flatMap Operations.error(IllegalStateException("ownParticipantId not found!"))
                }
                handleAction(
                    companyId,
                    action,
                    document,
                    shareSetting,
                    conversationBuilder,
                    companySetting,
                    userId
                )
            }
        }
    }

    /**
     * Builds the conversation with the target company, marks everything read and sets the kind
     * when one is given. When SHOWN_AS_COMPANY_ID_PARAM is present, that company is added as well.
     * The company stored under companyId is then loaded again and added as a company participant;
     * if no company is found, that step is skipped silently.
     */
    private fun createConversationAsyncBuilder(
        action: DynamicAction,
        conversationKind: String?,
        companyId: String,
        title: String
    ): Operation<ConversationAsyncBuilder> {
        val sharedAsCustomerId =
            action.parameters["SHOWN_AS_COMPANY_ID_PARAM"]
        val conversationBuilder = conversationHelperService.createConversation(title)
            .withCompany(companyId).markAllAsRead()
        conversationKind?.let { conversationBuilder.setKind(it) }
        return if (sharedAsCustomerId == null) Operations.just(conversationBuilder)
        else {
            conversationBuilder.withCompany(sharedAsCustomerId)
            companyStorage.get(companyId).map {
                if (it != null) {
                    conversationBuilder.addCompanyParticipant(it)
                }
                conversationBuilder
            }
        }
    }

    /**
     * Applies permissions, adds messages, records the executed action, then saves. The old
     * permission path is used only when the setting has no new-style field but has at least one
     * old-style field. For example, userPermissions set with all role and additional-permission
     * fields null selects setOldPermissions. Every other case, including a null setting, goes to
     * setPermissions.
     */
    private fun handleAction(
        companyId: String,
        action: DynamicAction,
        document: DocumentApiDTO,
        shareSetting: SharingForeignAccountDTO,
        conversationBuilder: ConversationAsyncBuilder,
        companySetting: CompanyConnectionSettingDTO,
        userId: String): Operation<Unit> {
        // 5. set permissions according to settings
        val documentConversationSetting = shareSetting.documentConversationSetting
        if (!documentConversationSetting.hasNewPermissions() && documentConversationSetting.hasOldPermissions()) {
            setOldPermissions(
                userId,
                companyId,
                conversationBuilder,
                documentConversationSetting?.userPermissions,
                documentConversationSetting?.conversationPermissions
            )
        } else {
            setPermissions(
                userId,
                companyId,
                conversationBuilder,
                documentConversationSetting
            )
        }

        // 6. include exported document as message to conversation
        conversationBuilder.addMessage(Messages.newDocumentMessage(document.id).build())

        // on actual document export, send message specified in the on document sent message property
        // replace the sender ID with the one given in the action parameters, if any
        shareSetting.documentConversationSetting?.onDocumentSent?.forEach {
            // Each onDocumentSent message gets a fresh id before it is added. These message
            // objects belong to the share setting and are changed in place, so the new id and any
            // sender override stay on them after this call.
            it.id = MyObjectId.get().toString()
            // When THANK_YOU_MESSAGE_SENDER_ID_PARAM is absent, the message keeps the senderId it
            // already has.
            val senderId = action.parameters["THANK_YOU_MESSAGE_SENDER_ID_PARAM"]
            senderId?.let { thankYouSenderId ->
              it.senderId = thankYouSenderId
            }
            conversationBuilder.addMessage(it)
        }

        // keep track of executed actions
        val executedActions = document.attributes.get(DocumentAttributes.GeneralDynamicProperties.EXECUTED_DOCUMENT_ACTIONS)?.toMutableSet() ?: mutableSetOf()
        executedActions.add(action.id)
        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.EXECUTED_DOCUMENT_ACTIONS, executedActions)

        // The conversation is saved before the document is stored, because its id may be needed as
        // a document attribute. The notification and the deep link run only after the document has
        // been put.
        return conversationBuilder
            .buildAndSave()
            .flatMap { conversation ->
                // add conversation ID to document's attributes
                val idAttributeKey = action.parameters["ID_ATTRIBUTE_PARAM"]
                if (idAttributeKey != null) {
                    // The attribute key comes from the action parameters and is created as a TEXT
                    // value that holds the saved conversation's id.
                    val idAttribute = DynamicValueType.create(idAttributeKey).ofValueType(AttributeValueType.TEXT).build<String>()
                    document.attributes.set(idAttribute, conversation.id)
                }

                documentStorage.put(document).map {
                    // 7. show (in app) notification or not
                    if (shareSetting.documentConversationSetting?.isNotificationOnShare == true) {
                        showNotification(conversation.id, companySetting)
                    }

                    // String.toBoolean is true only for "true" in any letter case; any other
                    // present value, such as "yes", leaves the conversation closed.
                    val openOnExport = action.parameters["OPEN_ON_EXPORT_PARAM"]
                    if (openOnExport != null) {
                        val openOnExportBoolean = openOnExport.toBoolean()
                        // 8. depending on the action parameter, open the conversation in app
                        if (openOnExportBoolean) {
                            gotoLink(conversation.publicId)
                        }
                    }
                }
            }
    }

    /**
     * Returns at once for a null setting. Otherwise each role or permission list is applied only
     * when it is non-null. User entries are keyed by userId and company entries by companyId, and
     * permission names are resolved through Permissions.getPermissionsByName.
     */
    private fun setPermissions(
        userId: String,
        companyId: String,
        builder: ConversationBuilder,
        convSetting: DocumentConversationSettingDTO?) {
        if (convSetting == null) return

        val userRole = convSetting.userRole
        if (userRole != null) builder.setRole(userId, userRole)

        val companyRole = convSetting.companyRole
        if (companyRole != null) builder.setRole(companyId, companyRole)

        val defaultPermissions = convSetting.defaultAdditionalPermissions
        if (defaultPermissions != null) builder.setDefaultAdditionalPermissions(
            Permissions.getPermissionsByName(defaultPermissions)
        )

        val userPermissions = convSetting.userAdditionalPermissions
        if (userPermissions != null) builder.setAdditionalPermissions(
            userId, Permissions.getPermissionsByName(
                userPermissions
            )
        )

        val companyPermissions = convSetting.companyAdditionalPermissions
        if (companyPermissions != null) builder.setAdditionalPermissions(
            companyId, Permissions.getPermissionsByName(
                companyPermissions
            )
        )
    }

    /**
     * Sets permissions from the old permission system, mapped to the new permissions.
     */
    private fun setOldPermissions(
        userId: String,
        companyId: String,
        builder: ConversationBuilder,
        userPermissions: Set<ConversationAction>?,
        convPermissions: Set<ConversationAction>?) {
        // Clearing the default permissions happens only when user permissions exist. The user then
        // gets the mapped old permissions plus document add and space leave.
        if (userPermissions != null) {
            builder.setDefaultAdditionalPermissions(setOf())
            val permissions = StaticConversationHelper.getMappedOldPermissions(userPermissions).toMutableSet()
            permissions.addAll(
                listOf(
                    Permissions.Documents.ADD,
                    Permissions.Space.LEAVE
                )
            )

            builder.setAdditionalPermissions(userId, permissions)
        }

        if (convPermissions != null) {
            // The company gets the same two extra permissions on top of its mapped old
            // conversation permissions, whether or not user permissions were set.
            val permissions = StaticConversationHelper.getMappedOldPermissions(convPermissions).toMutableSet()
            permissions.addAll(
                listOf(
                    Permissions.Documents.ADD,
                    Permissions.Space.LEAVE
                )
            )
            builder.setAdditionalPermissions(companyId, permissions)
        }
    }

    /**
     * Shown only inside the app and bound to the conversation by its id. A missing "document
     * shared" text throws IllegalStateException instead of showing an empty title.
     */
    private fun showNotification(convId: String?, companySetting: CompanyConnectionSettingDTO) {
        val companyConnectionSettingHelper = companyConnectionSettingHelperService.ask(companySetting)
        val title = companyConnectionSettingHelper.getI18nOrDefaults("com.dorbenor.i18n.document-shared")
            ?: throw IllegalStateException("Document Shared text missing")
        val notification = PushNotification(title, objectTypeClass = ConversationDTO::class, objectId = convId, showType = PushNotificationShowType.IN_APP)
        pushNotificationService.showNotification(notification)
    }

    /**
     * Callers pass the conversation's publicId, not its storage id, which the deep link uses to
     * reach the conversation screen.
     */
    private fun gotoLink(convId: String) {
        deepLinkHandler.goToDeepLink(DorbenorDeepLinkBuilder.create().conversations().forConversation(convId).build())
    }

    /**
     * True when the setting is non-null and any one of its five role or additional-permission
     * fields is set.
     */
    private fun DocumentConversationSettingDTO?.hasNewPermissions(): Boolean {
        return this != null
                && (userRole != null
                || companyRole != null
                || defaultAdditionalPermissions != null
                || userAdditionalPermissions != null
                || companyAdditionalPermissions != null)
    }

    /**
     * True when the setting is non-null and either old permission set is present; these sets are
     * read only when no new-style field is set.
     */
    private fun DocumentConversationSettingDTO?.hasOldPermissions(): Boolean {
        return this != null
                && (userPermissions != null
                || conversationPermissions != null)
    }

}
