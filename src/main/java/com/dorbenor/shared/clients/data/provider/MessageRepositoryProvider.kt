/*
 * Hands out one repository per message kind, fifteen in all, each built on demand around the
 * single TypedRealm given to the provider and then kept for reuse. Every public property follows
 * the same path: it reads its private nullable field, and on the first read it constructs the
 * repository and stores it there, so later reads return that same object. The two lookup functions
 * build on those properties, choosing a repository from a MessageType value or a message model
 * class, and return null for anything unmapped. No call order is required; the first access to a
 * kind creates it.
 */
package com.dorbenor.shared.clients.data.provider

import com.dorbenor.shared.clients.data.model.conversation.message.ActionResultMessage
import com.dorbenor.shared.clients.data.model.conversation.message.BonusMessage
import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import com.dorbenor.shared.clients.data.model.conversation.message.ContactInformationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.DocumentMessage
import com.dorbenor.shared.clients.data.model.conversation.message.InfoMessage
import com.dorbenor.shared.clients.data.model.conversation.message.Message
import com.dorbenor.shared.clients.data.model.conversation.message.MetaInformationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.NotificationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.ParticipantStateMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RatingMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestActionMessage
import com.dorbenor.shared.clients.data.model.conversation.message.RequestDocumentsMessage
import com.dorbenor.shared.clients.data.model.conversation.message.StatusMessage
import com.dorbenor.shared.clients.data.model.conversation.message.UserInformationMessage
import com.dorbenor.shared.clients.data.model.conversation.message.VoiceMessage
import com.dorbenor.shared.clients.data.repository.conversation.message.ActionResultMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.BonusMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.ContactInfoMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.DocumentMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.InfoMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.MessageEntityRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.MetaInfoMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.NotificationMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.ParticipantStateMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.RatingMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.RequestActionMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.RequestDocumentsMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.StatusMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.UserInfoMessageRepository
import com.dorbenor.shared.clients.data.repository.conversation.message.VoiceMessageRepository

import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.realm.kotlin.TypedRealm

import kotlin.reflect.KClass

/**
 * The realm is only passed on to repository constructors; the provider never opens or closes it,
 * so it must stay usable for as long as the provider and its cached repositories are in use.
 */
class MessageRepositoryProvider(
    private val realm: TypedRealm
) {

    /**
     * Each nullable field is the cache behind one public property; null means that repository has
     * not been asked for yet, and only the matching getter ever assigns it.
     */
    private var actionResultMessageRepositoryInstance: ActionResultMessageRepository? = null

    private var bonusMessageRepositoryInstance: BonusMessageRepository? = null

    private var chatMessageRepositoryInstance: ChatMessageRepository? = null

    private var contactInfoMessageRepositoryInstance: ContactInfoMessageRepository? = null

    private var documentMessageRepositoryInstance: DocumentMessageRepository? = null

    private var infoMessageRepositoryInstance: InfoMessageRepository? = null

    private var metaInfoMessageRepositoryInstance: MetaInfoMessageRepository? = null

    private var notificationMessageRepositoryInstance: NotificationMessageRepository? = null

    private var participantStateMessageRepositoryInstance: ParticipantStateMessageRepository? = null

    private var ratingMessageRepositoryInstance: RatingMessageRepository? = null

    private var requestActionMessageRepositoryInstance: RequestActionMessageRepository? = null

    private var requestDocumentsMessageRepositoryInstance: RequestDocumentsMessageRepository? = null

    private var statusMessageRepositoryInstance: StatusMessageRepository? = null

    private var userInfoMessageRepositoryInstance: UserInfoMessageRepository? = null

    private var voiceMessageRepositoryInstance: VoiceMessageRepository? = null

    /**
     * The elvis operator returns the cached instance when there is one; otherwise a new repository
     * is built and also() stores it before returning it. For example, the first read of
     * chatMessageRepository builds one ChatMessageRepository, and a second read returns that same
     * object without constructing another.
     */
    val chatMessageRepository: ChatMessageRepository
        get() = chatMessageRepositoryInstance ?: ChatMessageRepository(realm).also {
            chatMessageRepositoryInstance = it
        }

    /**
     * Like every property below, this is a val with a custom getter and no backing field of its
     * own, so its value lives only in the matching private field above; a new message kind needs
     * both a field and a getter in this shape.
     */
    val bonusMessageRepository: BonusMessageRepository
        get() = bonusMessageRepositoryInstance ?: BonusMessageRepository(realm).also {
            bonusMessageRepositoryInstance = it
        }

    val documentMessageRepository: DocumentMessageRepository
        get() = documentMessageRepositoryInstance ?: DocumentMessageRepository(realm).also {
            documentMessageRepositoryInstance = it
        }

    val metaInfoMessageRepository: MetaInfoMessageRepository
        get() = metaInfoMessageRepositoryInstance ?: MetaInfoMessageRepository(realm).also {
            metaInfoMessageRepositoryInstance = it
        }

    val ratingMessageRepository: RatingMessageRepository
        get() = ratingMessageRepositoryInstance ?: RatingMessageRepository(realm).also {
            ratingMessageRepositoryInstance = it
        }

    val statusMessageRepository: StatusMessageRepository
        get() = statusMessageRepositoryInstance ?: StatusMessageRepository(realm).also {
            statusMessageRepositoryInstance = it
        }

    val userInfoMessageRepository: UserInfoMessageRepository
        get() = userInfoMessageRepositoryInstance ?: UserInfoMessageRepository(realm).also {
            userInfoMessageRepositoryInstance = it
        }

    val voiceMessageRepository: VoiceMessageRepository
        get() = voiceMessageRepositoryInstance ?: VoiceMessageRepository(realm).also {
            voiceMessageRepositoryInstance = it
        }

    val requestDocumentsMessageRepository: RequestDocumentsMessageRepository
        get() = requestDocumentsMessageRepositoryInstance ?: RequestDocumentsMessageRepository(realm).also {
            requestDocumentsMessageRepositoryInstance = it
        }

    val actionResultMessageRepository: ActionResultMessageRepository
        get() = actionResultMessageRepositoryInstance ?: ActionResultMessageRepository(realm).also {
            actionResultMessageRepositoryInstance = it
        }

    val requestActionMessageRepository: RequestActionMessageRepository
        get() = requestActionMessageRepositoryInstance ?: RequestActionMessageRepository(realm).also {
            requestActionMessageRepositoryInstance = it
        }

    val participantStateMessageRepository: ParticipantStateMessageRepository
        get() = participantStateMessageRepositoryInstance ?: ParticipantStateMessageRepository(realm).also {
            participantStateMessageRepositoryInstance = it
        }

    val contactInfoMessageRepository: ContactInfoMessageRepository
        get() = contactInfoMessageRepositoryInstance ?: ContactInfoMessageRepository(realm).also {
            contactInfoMessageRepositoryInstance = it
        }

    val infoMessageRepository: InfoMessageRepository
        get() = infoMessageRepositoryInstance ?: InfoMessageRepository(realm).also {
            infoMessageRepositoryInstance = it
        }

    /**
     * This is the last cached kind; a new kind also needs a branch in both lookup functions below,
     * or they return null for it.
     */
    val notificationMessageRepository: NotificationMessageRepository
        get() = notificationMessageRepositoryInstance ?: NotificationMessageRepository(realm).also {
            notificationMessageRepositoryInstance = it
        }

    /**
     * Maps a MessageType to its repository through the properties above, so the call creates that
     * repository if it was not built yet. A null type, and any MessageType value without a branch
     * here, falls to else and yields null, which callers have to handle. The result is
     * star-projected, so a caller must cast to the concrete repository to call methods that take
     * its element types.
     */
    fun getByDTO(type: MessageType?): MessageEntityRepository<*, *>? = when (type) {
        // Each branch reads the property rather than the field, so lazy creation also runs here,
        // and MessageType.CHAT reaches the same cached ChatMessageRepository as ChatMessage::class
        // does in getByType.
        MessageType.CHAT -> chatMessageRepository
        MessageType.BONUS -> bonusMessageRepository
        MessageType.DOCUMENT -> documentMessageRepository
        MessageType.META_INFORMATION -> metaInfoMessageRepository
        MessageType.RATING -> ratingMessageRepository
        MessageType.STATUS -> statusMessageRepository
        MessageType.USER_INFO -> userInfoMessageRepository
        MessageType.VOICE -> voiceMessageRepository
        MessageType.REQUEST_DOCUMENTS -> requestDocumentsMessageRepository
        MessageType.ACTION_RESULT -> actionResultMessageRepository
        MessageType.REQUEST_ACTION -> requestActionMessageRepository
        MessageType.CONTACT_INFORMATION -> contactInfoMessageRepository
        MessageType.PARTICIPANT_STATE -> participantStateMessageRepository
        MessageType.INFO -> infoMessageRepository
        MessageType.NOTIFICATION -> notificationMessageRepository
        else -> null
    }

    /**
     * Chooses a repository from a message model class by comparing KClass objects for equality, so
     * only the exact classes listed match; a subclass of one of them, or any other Message type,
     * gets null. The type parameter only restricts the argument to Message subtypes and does not
     * narrow the returned repository type.
     */
    fun <M: Message<*>> getByType(dtoClass: KClass<M>): MessageEntityRepository<*, *>? = when (dtoClass) {
        ChatMessage::class -> chatMessageRepository
        BonusMessage::class -> bonusMessageRepository
        DocumentMessage::class -> documentMessageRepository
        MetaInformationMessage::class -> metaInfoMessageRepository
        RatingMessage::class -> ratingMessageRepository
        StatusMessage::class -> statusMessageRepository
        UserInformationMessage::class -> userInfoMessageRepository
        VoiceMessage::class -> voiceMessageRepository
        RequestDocumentsMessage::class -> requestDocumentsMessageRepository
        ActionResultMessage::class -> actionResultMessageRepository
        RequestActionMessage::class -> requestActionMessageRepository
        // The branch order differs from getByDTO here, which has no effect because each class
        // appears only once.
        ParticipantStateMessage::class -> participantStateMessageRepository
        ContactInformationMessage::class -> contactInfoMessageRepository
        InfoMessage::class -> infoMessageRepository
        // NotificationMessage::class yields the same cached repository as MessageType.NOTIFICATION
        // does in getByDTO.
        NotificationMessage::class -> notificationMessageRepository
        else -> null
    }

}
