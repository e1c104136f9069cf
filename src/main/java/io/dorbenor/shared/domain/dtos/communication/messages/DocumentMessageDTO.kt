/*
 * Models a document message as a MessageDTO of type DOCUMENT, serialized through
 * DocumentMessageSerializer. The secondary constructors accept the sender and text that belong to
 * the base class and write them onto it after the primary constructor has run. The nested
 * SharedDocument collects the message ids and identifiers gathered for one document.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.IsRemovable
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.serialization.serializer.communication.DocumentMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable(with = DocumentMessageSerializer::class)
public class DocumentMessageDTO(
    public var documentId: String,
    override var remove: Boolean = false,
    public var documentType: String? = null,
    override var identifier: String? = null,
    public var subIdentifier: String? = null,
    public var status: String? = null,
    public var dontShare: Boolean = false,
    public var unsharedIdentifiers: Set<String>? = null,
    public var shareIndex: Int? = null,
    public var shareTotal: Int? = null,
) : MessageDTO(type = MessageType.DOCUMENT),
    IsRemovable,
    HasIdentifier {

    /**
     * Maps the legacy sender argument onto the named-argument constructor below and leaves every
     * document field at its default.
     */
    public constructor(senderIdOld: String?, documentId: String) : this(
        documentId = documentId,
        senderId = senderIdOld,
    )

    public constructor(senderIdOld: String?, documentId: String, messageOld: String?) : this(
        documentId = documentId,
        senderId = senderIdOld,
        message = messageOld,
    )

    /**
     * The primary constructor has no sender or message parameters, so this one passes the document
     * fields there and then sets the two base-class properties itself.
     */
    public constructor(
        documentId: String,
        senderId: String? = null,
        message: String? = null,
        remove: Boolean = false,
        documentType: String? = null,
        identifier: String? = null,
        subIdentifier: String? = null,
        status: String? = null,
        dontShare: Boolean = false,
        unsharedIdentifiers: Set<String>? = null,
        shareIndex: Int? = null,
        shareTotal: Int? = null,
    ) : this(
        documentId,
        remove,
        documentType,
        identifier,
        subIdentifier,
        status,
        dontShare,
        unsharedIdentifiers,
        shareIndex,
        shareTotal,
    ) {
        // These assignments run after delegation has finished, so they replace whatever values the
        // base class held for these properties.
        super.senderId = senderId
        super.message = message
    }

    /**
     * Adds the document id, identifiers, removal flag, status and sharing opt-out to the base
     * description; the document type and the share counters are not printed.
     */
    public override fun toStringHelper(): ObjectStringBuilder<*> =
        super.toStringHelper()
            .add(this::documentId)
            .add(this::identifier)
            .add(this::subIdentifier)
            .add(this::remove)
            .add(this::status)
            .add(this::dontShare)

    @Serializable
    public class SharedDocument(
        private val messageIds: MutableList<String> = mutableListOf(),
        public var documentId: String? = null,
        public var identifiers: MutableSet<String> = mutableSetOf(),
        public var isRequested: Boolean = false,
        public var senderId: String? = null,
    ) {
        // This is the earliest id that has not been re-added, because re-adding an id moves it off
        // the front.
        public val firstMessageId: String? get() = messageIds.firstOrNull()

        // Null identifiers are ignored, and a duplicate collapses into the existing set entry.
        public fun addIdentifier(identifier: String?) {
            if (identifier == null) {
                return
            }
            identifiers.add(identifier)
        }

        public fun getLastMessageId(): String? = messageIds.lastOrNull()

        public fun addMessageId(messageId: String) {
            // Removing before appending keeps each id only once and moves a repeated id to the
            // end, so adding a to [a, b] gives [b, a], with b first and a last.
            messageIds.remove(messageId)
            messageIds += messageId
        }
    }
}
