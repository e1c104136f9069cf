/*
 * Creates and saves conversations of several kinds, and turns companies into conversation
 * participants, reading the current user's identity from UserHelper. Company lookups go through
 * companyStorage and return Operation values, so failures travel as failed operations rather than
 * thrown exceptions. Each new conversation starts as a ConversationAsyncBuilder from
 * createConversation, is configured fluently, and is stored only when buildAndSave runs. Work on a
 * single conversation goes to an ExtendedConversationHelper, which gets this service and every
 * dependency it needs.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.OperationCache
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationSource
import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.Messages
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.logic.variableController.VariableControllerProvider
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.markdown.MarkdownProcessor
import io.dorbenor.shared.utils.markdown.MarkdownProcessorProvider
import io.dorbenor.shared.validation.validator.ValidatorFactory

class ConversationHelperAsyncService(
    private val configProvider: ApplicationConfigProvider,
    private val i18NHelper: I18NHelper,
    private val userHelper: UserHelper,
    private val variableResolveService: VariableResolveService,
    private val companyStorage: StorageService<CompanyApiDTO>,
    private val documentStorage: StorageService<DocumentApiDTO>,
    private val conversationStorage: StorageService<ConversationDTO>,
    private val contactStorage: StorageService<ContactApiDTO>,
    private val companySettingStorage: StorageService<CompanyConnectionSettingDTO>,
    private val userLanguageProvider: UserLanguageProvider,
    private val profiler: Profiler,
    private val resultService: ResultService,
    private val markdownProcessorProvider: MarkdownProcessorProvider,
    private val apiCallHelper: ApiCallHelper,
    private val variableControllerProvider: VariableControllerProvider,
    private val validatorFactory: ValidatorFactory,
) {

    /**
     * Company of the acting user, loaded by actingUserCompanyId. The first lambda compares the
     * held company's id with getActingUserId(), which throws UnsupportedOperationException when
     * there is no acting user, so getOwnParticipant reads this only when actingUser is set.
     */
    val actingUserCompany: Operation<CompanyApiDTO> by
        OperationCache<CompanyApiDTO>({ getActingUserId() != it.id }) { getCompanyOrError(userHelper.actingUserCompanyId) }

    /**
     * Company of the logged-in user, loaded by userCompanyId; the first lambda is true when the
     * held company's id differs from the current userCompanyId.
     */
    val userCompany: Operation<CompanyApiDTO> by
        OperationCache<CompanyApiDTO>({ userHelper.userCompanyId != it.id }) { getCompanyOrError(userHelper.userCompanyId) }

    fun isTeamMember() = userHelper.isTeamMember

    fun getTeamId() = userHelper.teamId

    /**
     * A team user acting for another company appears as that company. Otherwise the user's own
     * company is used.
     */
    fun getOwnParticipant(): Operation<Participant> {
        val caller = if (userHelper.actingUser != null) actingUserCompany else userCompany
        return caller.map { StaticConversationHelper.toParticipant(it) }
    }

    /**
     * Wrapped in an already-completed Operation with no storage access. It prefers
     * actingUserCompanyId and falls back to userCompanyId.
     */
    fun getOwnParticipantId(): Operation<String> = Operations.just(userHelper.actingUserCompanyId ?: userHelper.userCompanyId)

    /**
     * The elvis operator covers two cases: actingUser is null, or its userCompanyId is null. Both
     * throw the same exception.
     */
    fun getActingUserId(): String {
        return userHelper.actingUser?.userCompanyId
            ?: throw UnsupportedOperationException("not a team user. cannot get acting user")
    }

    /**
     * Builds a fresh helper on each call with no caching. Per-call state held by the helper is
     * therefore not shared between calls.
     */
    fun getExtendedConversationHelper(conversation: ConversationInterface): ExtendedConversationHelper {
        return ExtendedConversationHelper(
            this,
            conversation,
            i18NHelper,
            userHelper,
            configProvider,
            variableResolveService,
            resultService,
            userLanguageProvider,
            profiler,
            companySettingStorage,
            conversationStorage,
            contactStorage,
            companyStorage,
            documentStorage,
            markdownProcessorProvider,
            apiCallHelper,
            variableControllerProvider,
            validatorFactory,
        )
    }

    /**
     * The feedback text is the first chat message. Every participant gets only LEAVE and CHAT by
     * default. The returned Operation completes once the conversation is stored.
     */
    fun createAppFeedbackConversation(
        userFeedbackMessage: String,
        title: String,
    ): Operation<ConversationDTO> {
        val userCompanyId = userHelper.userCompanyId
        val dorbenorCompanyId = configProvider.getOption(StaticCompanyIds.DORBENOR_COMPANY_ID)

        // The conversation belongs to the configured dorbenor company, while the feedback message is
        // sent by the user's own company.
        return createConversation(title)
            .withCompany(dorbenorCompanyId)
            .withConversationSource(ConversationSource.ACTION)
            .setType(ConversationType.SUPPORT)
            .addMessage(ChatMessageDTO(userFeedbackMessage, userCompanyId))
            .setDefaultAdditionalPermissions(
                setOf(
                    Permissions.Space.LEAVE,
                    Permissions.Messages.CHAT,
                )
            )
            .buildAndSave()
    }

    /**
     * The conversation is owned by the dorbenor company and opens with a localized chat message
     * from it. A meta-information message carries the contact and company ids that the maintenance
     * concerns. The owner is granted CHAT explicitly; all other participants default to LEAVE and
     * CHAT.
     */
    fun createContactMaintenanceConversation(contactId: String, companyId: String): Operation<ConversationDTO> {
        val dorbenorCompanyId = configProvider.getOption(StaticCompanyIds.DORBENOR_COMPANY_ID)
        val chatMessage = ChatMessageDTO(
            message = i18NHelper.getValue("com.dorbenor.i18n.conversation.contact-maintenance.chat"),
            senderId = dorbenorCompanyId,
        )

        val metaInformation = mutableMapOf(
            "contact-maintenance-company-id" to companyId,
            "contact-maintenance-contact-id" to contactId,
        )

        return createConversation(i18NHelper.getValue("com.dorbenor.i18n.conversation.contact-maintenance.title"))
            .withCompany(dorbenorCompanyId)
            .withConversationSource(ConversationSource.ACTION)
            .setKind("contact_maintenance")
            .addMessages(listOf(chatMessage, MetaInformationMessageDTO(metaInformation)))
            .setAdditionalPermissions(dorbenorCompanyId, setOf(Permissions.Messages.CHAT))
            .setDefaultAdditionalPermissions(setOf(Permissions.Space.LEAVE, Permissions.Messages.CHAT))
            .buildAndSave()
    }

    /**
     * Nothing is persisted here. The caller must finish the returned builder with buildAndSave.
     */
    fun createConversation(title: String): ConversationAsyncBuilder = ConversationAsyncBuilder(title, this, conversationStorage)

    fun createConversationFromTemplate(template: ConversationTemplateDTO) = ConversationFromTemplateBuilder(template, this, conversationStorage)

    /**
     * Same as createConversation, except the presentation is DORBENOR_SPACE.
     */
    fun createSpace(title: String): ConversationAsyncBuilder {
        return createConversation(title).setPresentation(ConversationPresentation.DORBENOR_SPACE)
    }

    /**
     * An empty set fails the check with IllegalStateException. Each document becomes one document
     * message, and the user is made ADMIN. The builder is returned unsaved.
     */
    fun createSimpleShare(documents: Set<DocumentApiDTO>): ConversationAsyncBuilder {
        check(documents.isNotEmpty()) { "Documents may not be empty" }

        return createConversation(suggestConversationTitle(documents))
            .setKind("simple_share")
            .setUserRole(Role.ADMIN)
            .addMessages(
                documents.map { document ->
                    Messages.newDocumentMessage(document.id).build()
                }
            )
    }

    /**
     * Example: one document titled "Invoice" puts "Invoice" directly into the simple_share title
     * template. Three documents first fill the count-documents text with count "3", and that
     * result is then used as the title.
     */
    fun suggestConversationTitle(
        documents: Set<DocumentApiDTO>,
    ): String {
        val title = if (documents.size == 1) {
            documents.first().title
        } else {
            i18NHelper.fillVariables(
                "{{com.dorbenor.i18n.count-documents}}",
                mapOf("count" to documents.size.toString())
            )
        }

        return i18NHelper.fillVariables(
            "{{com.dorbenor.i18n.conversation.simple_share.title}}",
            mapOf("title" to title)
        )
    }

    /**
     * Builds an unsaved ConversationDTO only to render the invitation text. Presentation defaults
     * to CONVERSATION when absent. The inviter, if given, becomes the only participant.
     */
    fun getInvitationText(invitationInformation: InvitationInformationDTO): Operation<String> {
        val conversation = ConversationDTO().apply {
            title = invitationInformation.title
            companyId = invitationInformation.companyId
            kind = invitationInformation.kind
            token = invitationInformation.token
            invitationText = invitationInformation.invitationText
            invitationIsToS = invitationInformation.inviteWithToS
            presentation = invitationInformation.presentation ?: ConversationPresentation.CONVERSATION
            invitationInformation.inviter?.let { participants = mutableListOf(it) }
        }
        return ask(conversation)
            .getInvitationTextAsync(i18NHelper)
    }

    fun ask(conversation: ConversationInterface): ExtendedConversationHelper {
        return getExtendedConversationHelper(conversation)
    }

    /**
     * The sender contact is loaded only when senderId is set; otherwise the builder receives null.
     * The conversation is saved first. Its id is then written into the passed document's
     * attributes, which mutates the caller's instance, and the document is stored. If that store
     * fails, the conversation remains saved.
     */
    fun createBeAHeroConversation(
        document: DocumentApiDTO,
        description: String?,
        incorrectAttributes: Set<String>?,
    ): Operation<ConversationDTO> {
        return i18NHelper.getValue("com.dorbenor.i18n.conversation.hero.title").let { title ->
            val userCompanyId = userHelper.userCompanyId
            val dorbenorCompanyId = configProvider.getOption(StaticCompanyIds.DORBENOR_COMPANY_ID)
            (document.senderId?.let { contactStorage.get(it) } ?: Operation.just(null)).flatMap { contact ->
                HeroConversationUtil.setBeAHeroValuesToBuilder(
                    createConversation(title), description, incorrectAttributes, i18NHelper, document.id, userCompanyId, dorbenorCompanyId, contact
                )
                    .buildAndSave()
                    .flatMap { savedConversation ->
                        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.CONVERSATION_ID_BE_A_HERO, savedConversation.id)
                        // Maps back to the saved conversation, so the caller receives it instead
                        // of the stored document.
                        documentStorage.put(document).map { savedConversation }
                    }
            }
        }
    }

    /**
     * A missing company makes requireNotNull throw IllegalArgumentException inside the map step.
     */
    fun getCompanyParticipant(companyId: String, participantType: ParticipantType? = null): Operation<Participant> =
        companyStorage.get(companyId)
            .map { company ->
                requireNotNull(company) { "no company with exists with id: $companyId" }
                fetchCompanyParticipantFromCompany(company, participantType)
            }

    /**
     * Refreshes a participant from its company record. If the record exists, the participant is
     * rebuilt from it, keeping EXTERNAL for participants already marked external.
     */
    fun fillUp(participant: Participant): Operation<Participant> = companyStorage
        .get(participant.id)
        .map { company ->
            when (company) {
                // An unknown company with a "dorbenor:teamId" attribute is returned unchanged; any
                // other unknown participant is deep-cloned before being marked EXTERNAL, so the
                // caller's instance is not modified.
                null -> when (participant.attributes["dorbenor:teamId"]) {
                    null -> participant.deepClone().apply {
                        type = ParticipantType.EXTERNAL
                    }
                    else -> participant
                }
                else -> fetchCompanyParticipantFromCompany(
                    company,
                    when (participant.isExternal) {
                        true -> ParticipantType.EXTERNAL
                        false -> null
                    },
                    participant
                )
            }
        }

    /**
     * A null id and an unknown id both become failed Operations with IllegalStateException.
     * Nothing is thrown to the caller.
     */
    fun getCompanyOrError(companyId: String?): Operation<CompanyApiDTO> {
        return if (companyId == null) {
            Operations.error(IllegalStateException("companyId not found"))
        } else {
            companyStorage.get(companyId).flatMap {
                if (it == null) {
                    Operations.error(IllegalStateException("company $companyId not found"))
                } else {
                    Operations.just(it)
                }
            }
        }
    }

    /**
     * When a team user acts for another company, the user's own company is always typed COMPANY,
     * overriding participantType. Example: actingUserCompanyId "A", userCompanyId "U", company "U"
     * gives COMPANY. Company "B" gives the passed type. With no acting company, the passed type is
     * used.
     */
    fun fetchCompanyParticipantFromCompany(
        company: CompanyApiDTO,
        participantType: ParticipantType?,
        originalParticipant: Participant? = null,
    ): Participant {
        val type = when (userHelper.actingUserCompanyId != null && company.id == userHelper.userCompanyId) {
            true -> ParticipantType.COMPANY
            false -> participantType
        }
        return StaticConversationHelper.toParticipant(company, type, originalParticipant)
    }

    companion object {
        /**
         * Message types listed for display in conversation summaries. Types not listed here are
         * not part of that set.
         */
        val SUMMARY_DISPLAY_MESSAGE_TYPES: Set<MessageType> = setOf(
            MessageType.CHAT,
            MessageType.DOCUMENT,
            MessageType.INFO,
            MessageType.STATUS,
            MessageType.PARTICIPANT_STATE,
            MessageType.PLACEHOLDER,
        )
        /**
         * Markdown options that keep list leaders instead of stripping them.
         */
        val MARKDOWN_OPTIONS: MarkdownProcessor.Options = MarkdownProcessor.Options().setStripListLeaders(false)
    }
}
