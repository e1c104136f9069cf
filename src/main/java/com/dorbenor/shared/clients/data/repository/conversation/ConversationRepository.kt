/*
 * Stores and queries Conversation objects in a Realm database and maps server ConversationDTOs
 * onto them. Reads build Realm queries from property names, and the single-object and
 * modified-list reads pass their results through AttributeRepository to fill dynamic attributes.
 * On import, makeRelationship runs after super.makeRelationship and, in one realm.execute block,
 * reconciles participants, state, roles, permissions, messages, expiration info and temporary task
 * result attributes. Most sync helpers follow one pattern: copy the current list, add entries
 * found in the DTO, drop matched entries from the copy, then remove whatever is left.
 * deleteDependencies removes messages first and then the conversation's child objects.
 */
package com.dorbenor.shared.clients.data.repository.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.conversation.ParticipantPermissions
import com.dorbenor.shared.clients.data.model.conversation.ParticipantRole
import com.dorbenor.shared.clients.data.model.conversation.Permission
import com.dorbenor.shared.clients.data.model.conversation.message.BaseMessage
import com.dorbenor.shared.clients.data.model.conversation.message.Message
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.data.provider.MessageRepositoryProvider
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.attributes.AttributeRepository
import com.dorbenor.shared.clients.data.repository.attributes.EntityAttributeRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.BaseMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.MessageEntityRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.RequestDocumentsMessageRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.deleteLatest
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.fIds
import com.dorbenor.shared.clients.extensions.getSortOrder
import com.dorbenor.shared.clients.extensions.value
import com.dorbenor.shared.clients.extensions.includingIds
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.markModified
import com.dorbenor.shared.clients.extensions.setAsModified
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import com.dorbenor.shared.clients.repository.IBaseRepository

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.RealmSingleQuery
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmObject

import kotlin.reflect.KClass

/**
 * Repository for Conversation entities; teamInfoProvider is used only to supply the user's company
 * id when message senders are filled in during makeRelationship.
 */
class ConversationRepository(realm: TypedRealm, @JvmField val teamInfoProvider: TeamLoginInfoProvider) : DTOEntityRepository<ConversationDTO, Conversation>(realm), IBaseRepository<Conversation> {

    override val dtoToNativeMapping: Map<String, String> get() {
        return Conversation.ATTRIBUTE_MAP
    }

    override fun create(): Conversation {
        return Conversation()
    }

    override val classType: KClass<Conversation> get() {
        return Conversation::class
    }

    /**
     * Conversations whose syncStatusValue matches SyncStatus.CHANGED.value, with the value placed
     * inside the query string rather than passed as an argument; dynamic attributes are populated
     * before the list is returned.
     */
    override val modifiedEntities: List<Conversation> get() {
        val conversations = realm.query(
            classType,
            "${Conversation::syncStatusValue.name} LIKE '${SyncStatus.CHANGED.value}'"
        ).find()

        return populateDynamicAttributes(conversations)
    }

    /**
     * Returns null without querying when isRealmValid reports false; otherwise the base fetch
     * result, if any, gets its dynamic attributes populated.
     */
    override fun fetch(fId: String): Conversation? {
        if (!isRealmValid()) return null
        return super.fetch(fId)?.let { populateDynamicAttributes(it) }
    }

    /**
     * The query object is returned unchanged; only the object found at call time has its dynamic
     * attributes populated, so later emissions of the observable are not populated here.
     */
    override fun fetchObservable(fId: String): RealmSingleQuery<Conversation> {
        return super.fetchObservable(fId).also { observable ->
            observable.find()?.let { populateDynamicAttributes(it) }
        }
    }

    /**
     * Counts non-deleted conversations of one presentation where the company is either the owner
     * or a participant; companyId is bound once as $0 and used in both comparisons, while the
     * presentation is inserted through its string form.
     */
    fun fetchForCompanyCount(companyId: String, presentationType: ConversationPresentation): Long {
        val companyFilter = "(${Conversation::companyId.name} == $0 OR ${Conversation::participants.name}.id == $0)"
        val presentationFilter = "(${Conversation::presentationValue.name}  == '${presentationType}')"

        return realm.query(Conversation::class, companyFilter, companyId)
            .query("(${Conversation::deleted.name} != true)")
            .query(presentationFilter)
            .count()
            .find()
    }

    /**
     * Conversations whose state's shared document ids contain documentId case-insensitively,
     * excluding deleted ones, newest modified first; a null presentationType skips the
     * presentation filter.
     */
    fun fetchAllConversationsWithDocument(documentId: String, presentationType: ConversationPresentation?): List<Conversation> {
        val presentationQuery = "(${Conversation::presentationValue.name}  == '${presentationType}')"
        val documentIncludesQuery = "(${Conversation::state.name}.sharedDocumentIdsValue  CONTAINS[c] $0)"
        realm.query(Conversation::class, documentIncludesQuery, documentId)
            .query("(${Conversation::deleted.name} != true)")
            .let { if (presentationType != null) it.query(presentationQuery) else it }
            .sort(Conversation::modified.name, Sort.DESCENDING)
            .find()
            .let { return it }
    }

    /**
     * Fetches all conversations from database, that share at least one document,
     * ordered by modified, descending.
     *
     * Optionally filters conversations by presentation type and query text.
     *
     * @param presentationType filter conversations by their ConversationPresentation
     * @param queryText specify a textual query, that will be used to find text matches in various properties of conversations
     */
    fun fetchAllConversationsWithDocuments(queryText: String? = null, presentationType: ConversationPresentation? = null): List<Conversation> {
        val presentationQuery = "(${Conversation::presentationValue.name}  == '${presentationType}')"
        val documentIncludesQuery = "(${Conversation::state.name}.sharedDocumentIdsValue != nil AND ${Conversation::state.name}.sharedDocumentIdsValue != '')"

        // Chained query calls are combined with AND; a null or empty queryText skips the text
        // filter, and unlike buildFetchQuery the text is not trimmed and deleted conversations are
        // not excluded.
        realm.query(Conversation::class, documentIncludesQuery)
            .let { if(presentationType != null) it.query(presentationQuery) else it }
            .let { if(queryText.isNullOrEmpty()) it else it.query("(title  CONTAINS[c] $0 OR messages.message  CONTAINS[c] $0 OR participants.name  CONTAINS[c] $0)", queryText) }
            .sort(Conversation::modified.name, Sort.DESCENDING)
            .find()
            .let{ return it }
    }
    @Suppress("ComplexMethod")
    override fun makeRelationship(dto: ConversationDTO) {
        super.makeRelationship(dto)

        fetch(dto.id)?.let { conversation ->
            realm.execute {
                var internalConv: Conversation = conversation
                // A managed object from the outer realm must be re-resolved with findLatest before
                // it can be modified inside the write transaction; an unmanaged one is used as is.
                if (internalConv.isManaged()) {
                    internalConv = findLatest(conversation)!!
                }

                // Current and former participants are synced together from the DTO.
                ParticipantRepository(this).sync(internalConv, dto.participants, dto.formerParticipants)

                dto.state?.let { stateDTO ->
                    val stateRepository = ConversationStateRepository(this)
                    // State is replaced only when the DTO carries one; a null state keeps the
                    // existing one.
                    internalConv.state = stateRepository.add(stateDTO, dto)
                }

                syncRoles(this, internalConv, dto.roles)
                syncDefaultPermissions(internalConv, dto.defaultAdditionalPermissions)
                syncAdditionalPermissions(this, internalConv, dto.additionalPermissions)
                // Messages are synced last among the collections; the user's company id is used to
                // fill in missing senders.
                syncMessageDTO(this, internalConv, dto.messages.toTypedArray(), teamInfoProvider.getUserCompanyId())

                dto.expirationInformation?.let { expInfoDTO ->
                    val expirationRepository = ExpirationInformationRepository(this)
                    // Like state, expiration information is only replaced when the DTO provides
                    // it.
                    internalConv.expirationInformation = expirationRepository.add(expInfoDTO, dto.id)
                }
                // Old entity attributes and temporary task results are cleared before new values
                // are saved, so the conversation ends up with exactly the DTO's temporary task
                // results.
                EntityAttributeRepository(this).removeAllForEntity(internalConv)
                val attributeRepository = AttributeRepository(this)
                // Iterates a copy because deleting objects would otherwise change the live list
                // during iteration.
                ArrayList(internalConv.tempTaskResultAttributes).forEach { oldValue ->
                    this.deleteLatest(oldValue)
                }
                internalConv.tempTaskResultAttributes.clear()
                internalConv.tempTaskResultAttributes.addAll(attributeRepository.saveAttributeValues(internalConv, dto.temporaryTaskResults))
            }
        }
    }

    /**
     * Runs the base cleanup, then deletes messages, then removes roles, permissions, participants
     * and expiration info inside one transaction.
     */
    override fun deleteDependencies(entity: Conversation) {
        super.deleteDependencies(entity)
        deleteMessages(entity)
        realm.execute {
            // Roles and permissions are no Entity, so they are deleted one by one from a copy.
            entity.roles.toList().forEach { this.deleteLatest(it) }
            entity.defaultAdditionalPermissions.toList().forEach { this.deleteLatest(it) }
            entity.additionalPermissions.toList().forEach { this.deleteLatest(it) }
            // Current and former participants are deleted by their fIds.
            deleteAll(this, Participant::class, entity.participants.fIds)
            deleteAll(this, Participant::class, entity.formerParticipants.fIds)
            entity.expirationInformation?.let {
                this.deleteLatest(it)
            }
        }
    }

    /**
     * After base persistence the entity is flagged as modified through realm.markModified.
     */
    override fun onPersist(entity: Conversation) {
        super.onPersist(entity)
        realm.markModified(entity)
    }

    /**
     * Matches conversations with any message whose chatMessage.isParsedForLinks is not true, which
     * also covers a null value; newest modified first.
     */
    fun fetchWithPendingLinkPreviews(): List<Conversation> {
        return realm.query(Conversation::class, "${Conversation::messages.name}.chatMessage.isParsedForLinks != true")
            .sort(Conversation::modified.name, Sort.DESCENDING)
            .find()
    }

    /**
     * Fetches all conversations from database, that have not been deleted
     * ordered by a given sorting criteria.
     *
     * Optionally filters conversations by presentation type, query text, companyId and participants.
     *
     * @param presentationType filter conversations by their ConversationPresentation
     * @param companyId specify, that only conversations associated to a certain company shall be shown
     * @param query specify a textual query, that will be used to find text matches in various properties of conversations
     * @param sortCriteria specify, how conversations shall be sorted
     * @param participantIds specify, that only conversations should be shown, that have the specified companies as participants
     */
    @Suppress("LongParameterList")
    fun fetchConversations(
        presentationType: ConversationPresentation?,
        companyId: String?,
        query: String?,
        sortCriteria: SortCriteria = SortCriteria(ConversationSortType.Date),
        participantIds: List<String> = listOf()
    ): RealmResults<Conversation> {
        // Returns live RealmResults from the query built by buildFetchQuery.
        return buildFetchQuery(
            presentationType = presentationType,
            companyId = companyId,
            query = query,
            sortCriteria = sortCriteria,
            participantIds = participantIds
        ).find()
    }

    @Suppress("LongParameterList")
    fun buildFetchQuery(
        presentationType: ConversationPresentation?,
        companyId: String?,
        query: String?,
        sortCriteria: SortCriteria,
        participantIds: List<String>
    ): RealmQuery<Conversation> {
        // The text is trimmed before matching; a null query skips the text filter entirely.
        val trimmedQuery = query?.trim()
        val presentationQuery = "(${Conversation::presentationValue.name}  == '${presentationType}')"
        val companyIncludesQuery = "(${Conversation::companyId.name} == $0 OR ${Conversation::participants.name}.id == $0)"

        // Starts from non-deleted conversations and ANDs each optional filter onto it:
        // presentation, company as owner or participant, participant ids when the list is
        // non-empty, then text over title, message text and participant names.
        return realm.query(Conversation::class, "(${Conversation::deleted.name} != true)")
            .let { if(presentationType != null) it.query(presentationQuery) else it }
            .let { if(companyId != null) it.query(companyIncludesQuery, companyId) else it }
            .let { if(participantIds.isNotEmpty()) it.includingIds(
                "${Conversation::participants.name}.id", participantIds.toTypedArray()) else it }
            .let { if(trimmedQuery != null) it.query("(title  CONTAINS[c] $0 OR messages.message  CONTAINS[c] $0 OR participants.name  CONTAINS[c] $0)", trimmedQuery) else it }
            .sort(sortCriteria.getSortKey(), getSortOrder(sortCriteria.isAscending))
    }

    /**
     * Unread means state.isRead is false; deleted conversations are excluded.
     */
    fun fetchUnreadConversations(): List<Conversation> {
        return realm.query(Conversation::class, "${Conversation::deleted.name} != true" +
                " && ${Conversation::state.name}.isRead == false").find()
    }

    /**
     * Soft delete: sets deleted and marks the conversation modified instead of removing it; an
     * unknown id changes nothing.
     */
    fun markAsDeleted(conversationId: String) {
        execute(realm) {
            this.fetch(conversationId)?.let { conversation ->
                conversation.deleted = true
                conversation.setAsModified()
            }
        }
    }

    /**
     * Re-applies the deleted filter to an existing result set and sorts again, so conversations
     * soft-deleted since the first query drop out.
     */
    fun reSortResults(list: RealmResults<Conversation>, sortCriteria: SortCriteria): RealmResults<Conversation> {
        return list.query("${Conversation::deleted.name} != true").sort(sortCriteria.getSortKey(), sortCriteria.getSortOrder()).find()
    }

    /**
     * Reconciles per-participant extra permissions. For each participant in the map, a missing
     * entry is created; otherwise every non-default new permission is added as a fresh Permission
     * and every permission held before the sync is removed and deleted. Example: current {A, B},
     * new {B, C}, defaults {C}: B is added anew, old A and B are deleted, leaving {B}.
     * Participants absent from the map, or all of them when the map is null, are unlinked from the
     * list.
     */
    fun syncAdditionalPermissions(
        realm: TypedRealm,
        conversation: Conversation,
        additionalPermissions: Map<String, Set<io.dorbenor.shared.domain.dtos.communication.Permission>>?
    ) {
        val conversationPermissions = ArrayList(conversation.additionalPermissions)
        additionalPermissions?.forEach forEach@{ (participantId, newPermissions) ->
            val currentPermissions = conversation.additionalPermissions.firstOrNull {
                it.participantId == participantId
            }

            // no existing participant permissions were found => create new and continue
            if(currentPermissions == null) {
                conversation.additionalPermissions.add(ParticipantPermissions(participantId, newPermissions))
            } else {

                val existingPermissions = ArrayList(currentPermissions.permissions)

                newPermissions.forEach newPermissionsForEach@{ newPermission ->

                    val defaultAdditionalPermission = conversation.defaultAdditionalPermissions.firstOrNull {
                        it.name == newPermission.name
                    }

                    // found a permission that is a default permission => continue
                    if(defaultAdditionalPermission != null) return@newPermissionsForEach

                    // permission is not in defaults => add it
                    currentPermissions.permissions.add(Permission(newPermission.name))
                }

                // now remove every permission, that was there before the sync
                existingPermissions.forEach existingPermissionsForEach@{ currentPermission ->
                    currentPermissions.permissions.remove(currentPermission)
                    // Old permissions are deleted from the realm, not just unlinked.
                    realm.deleteLatest(currentPermission)
                }

            }

            // the now processed participant is kept => drop it from the removal list
            conversationPermissions.removeAll { it.participantId == participantId }
        }

        // remove the participants that are not in the new permissions
        conversationPermissions.forEach { conversation.additionalPermissions.remove(it) }

    }

    /**
     * Request-documents messages are handled by their own repository first, then all BaseMessages
     * of the conversation are deleted by fId.
     */
    fun deleteMessages(conversation: Conversation) {
        RequestDocumentsMessageRepository(realm).deleteMessages(conversation)
        deleteAll(realm, BaseMessage::class, conversation.messages.fIds)
    }

    /**
     * Roles are matched on the participant id and role pair, so a participant moving from role X
     * to role Y gets a new ParticipantRole while the old pair is left over, unlinked and deleted.
     * A null map removes and deletes every role.
     */
    fun syncRoles(realm: TypedRealm, conversation: Conversation, roles: Map<String, Role>?) {
        val localRoles = ArrayList(conversation.roles)
        roles?.forEach { (id, role) ->
            if(conversation.roles.find { it.participantId == id && it.role == role } == null) {
                conversation.roles.add(ParticipantRole(id, role))
            }
            localRoles.removeAll { it.participantId == id && it.role == role }
        }

        localRoles.forEach {
            conversation.roles.remove(it)
            realm.deleteLatest(it)
        }
    }

    /**
     * Permissions are matched by name only; a null set removes all defaults. Unlike syncRoles,
     * leftover entries are only unlinked from the list here, not deleted from the realm.
     */
    fun syncDefaultPermissions(
        conversation: Conversation,
        defaultAdditionalPermissions: Set<io.dorbenor.shared.domain.dtos.communication.Permission>?
    ) {
        val localDefaultPermissions = ArrayList(conversation.defaultAdditionalPermissions)
        defaultAdditionalPermissions?.forEach { newPermission ->
            if(conversation.defaultAdditionalPermissions.find { it.name == newPermission.name } == null) {
                conversation.defaultAdditionalPermissions.add(Permission(newPermission.name))
            }
            localDefaultPermissions.removeAll { it.name == newPermission.name }
        }

        // the now remaining permissions do not exist anymore => remove
        localDefaultPermissions.forEach {
            conversation.defaultAdditionalPermissions.remove(it)
        }
    }

    /**
     * Populates each conversation and casts the repository's result back to Conversation.
     */
    fun populateDynamicAttributes(conversations: List<Conversation>): List<Conversation> {
        val repository = AttributeRepository(realm)
        return conversations.map { repository.populateDynamicAttributes(it) as Conversation }
    }

    fun populateDynamicAttributes(conversation: Conversation): Conversation {
        val repository = AttributeRepository(realm)
        return repository.populateDynamicAttributes(conversation)
    }

    /**
     * Reconciles the conversation's messages with the DTO array. A null array returns without
     * changes, unlike the other syncs where null clears the list. Each DTO updates the existing
     * BaseMessage with the same id or creates a new one, gets its array position as index,
     * receives a sender if missing, and syncs its type-specific native message through the
     * repository for its type. Local messages not seen in the array are then removed and deleted.
     */
    fun <TS, E> syncMessageDTO(realm: TypedRealm, conversation: Conversation, messages: Array<TS>?, userCompanyId: String?) where TS: MessageDTO, E: Message<TS>, E: RealmObject {
        if(messages == null) return

        // A null userCompanyId is replaced by an empty id for the lookup.
        val userCompany = CompanyRepository(realm).getUserCompany(userCompanyId ?: "")
        val baseMessageRepository = BaseMessageRepository(realm)
        val messageRepositoryProvider = MessageRepositoryProvider(realm)
        val localMessages = ArrayList(conversation.messages)
        try {
            messages.forEachIndexed { index, messageDTO ->
                val repository = messageRepositoryProvider.getByDTO(messageDTO.type) as MessageEntityRepository<TS, E>?

                val baseMessage = baseMessageRepository.fetch(messageDTO.id)?.apply {
                    copyFrom(messageDTO, false)
                } ?: BaseMessage().also {
                    it.copyFrom(messageDTO, true)
                }
                // Order in the DTO array defines the stored index, e.g. the third DTO gets index
                // 2.
                baseMessage.index = index

                // assign a missing sender by direction if the conversation has exactly two participants
                if(conversation.participants.size > 0 && baseMessage.senderId == null && conversation.participants.size == 2) {
                    // With exactly two participants, a message from the user is attributed to the
                    // user's company and any other direction to the conversation's company; a
                    // missing user company throws here and ends the loop through the catch below.
                    if(baseMessage.direction == Direction.FROM_USER) {
                        baseMessage.senderId = userCompany!!.fId
                    } else {
                        baseMessage.senderId = conversation.companyId
                    }
                }
                // Fallback for every other case, which may still leave the sender null when the
                // user company is not found.
                if(baseMessage.senderId == null) {
                    baseMessage.senderId = userCompany?.fId
                }

                // A new BaseMessage is added to the realm and linked to the conversation only when
                // a repository exists for its type; without one the message is neither stored nor
                // linked.
                if (repository != null) {
                    baseMessage.nativeMessage = repository.sync(messageDTO, conversation, index)
                    if (!baseMessage.isManaged()) {
                        baseMessageRepository.addToRealm(baseMessage)
                        conversation.messages.add(baseMessage)
                    }
                }

                // The message is kept out of the deletion list whether or not a repository was
                // found.
                localMessages.removeAll { it.fId == baseMessage.fId }
            }

            // delete the local messages that have not been received again
            localMessages.forEach {
                conversation.messages.remove(it)
                baseMessageRepository.delete(it)
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed; remaining DTOs and the deletion step are
            // skipped, while changes made so far stay in the transaction.
            log(e)
        }
    }

    /**
     * Name sorting uses title; any other sort type falls back to modified.
     */
    fun SortCriteria.getSortKey() = if (type == ConversationSortType.Name) Conversation::title.name else Conversation::modified.name

    fun getSortOrder(isAscending: Boolean) = if (isAscending) Sort.ASCENDING else Sort.DESCENDING
}
