/*
 * A message asks for a list of documents and can say whether earlier requests are cleared. Each
 * entry is a RequestedDocument, made directly or through RequestedDocumentBuilder, which is
 * reached from RequestedDocument.builder. The builder gathers optional settings and build() calls
 * the constructor, then sets the remaining properties in an apply block. Assigning priority there
 * runs its setter check, so a negative value fails only at build(), not when it is given to the
 * builder. The outer message is serialized by its custom serializer, while the nested classes use
 * generated serializers.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier
import io.dorbenor.shared.domain.dtos.documents.DocumentEnhancementConfiguration
import io.dorbenor.shared.serialization.serializer.communication.RequestDocumentsMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlin.jvm.JvmOverloads
import kotlinx.serialization.Serializable

@Serializable(with = RequestDocumentsMessageSerializer::class)
public class RequestDocumentsMessageDTO(
    public var documents: MutableList<RequestedDocument> = mutableListOf(),
) : MessageDTO(MessageType.REQUEST_DOCUMENTS) {

    /**
     * Not a constructor parameter, so callers set it after construction; it defaults to keeping
     * earlier requests.
     */
    public var clearPrevious: Boolean = false

    /**
     * The primary constructor runs first and gets its own mutable copy of the given collection.
     * senderId is assigned on the superclass only after that.
     */
    public constructor(documents: Collection<RequestedDocument>, senderId: String?) : this(documents.toMutableList()) {
        super.senderId = senderId
    }

    /**
     * Extends the parent's builder, so the output has the inherited fields followed by these two.
     */
    override fun toStringHelper(): ObjectStringBuilder<*> = super.toStringHelper()
        .add("clearPrevious", clearPrevious)
        .add("documents", documents)

    public companion object {
        private const val serialVersionUID: Long = 2095071076778359467L
    }

    /**
     * Identity is the identifier, which the init block requires to be non-null even though the
     * type allows null.
     */
    @Serializable
    public class RequestedDocument @JvmOverloads constructor(
        override var identifier: String?,
        public var name: String,
        public var description: String?,
        public var type: String?,
        public var status: String?,
        public var tags: MutableList<String> = mutableListOf(),
    ) : HasIdentifier {

        public var allowMultipleResults: Boolean = false
        public var allowMultipleDocuments: Boolean = true
        public var submittedDocumentIds: Set<String> = setOf()
        public var isObsolete: Boolean = false
        public var isOptional: Boolean = false
        /**
         * A negative value throws IllegalStateException, and zero is accepted despite the
         * message's wording: -1 fails, while 0 and 5 are stored. The initial 0 bypasses the setter
         * because a property initializer writes the backing field directly.
         */
        public var priority: Int = 0
            set(value) {
                if (value < 0) {
                    throw IllegalStateException("Priority for task with identifier '$identifier' is invalid. Only positive numbers allowed.")
                }
                field = value
            }
        public var documentEnhancementConfiguration: DocumentEnhancementConfiguration? = null

        init {
            // A null identifier fails here with IllegalArgumentException, before any property is
            // set.
            require(identifier != null)
        }

        /**
         * The fallback is a fresh instance on every call and is never stored, so the field stays
         * null.
         */
        public fun getDocumentEnhancementConfigurationOrDefault(): DocumentEnhancementConfiguration {
            return documentEnhancementConfiguration ?: DocumentEnhancementConfiguration()
        }

        /**
         * Passes the same tags list reference, so the copy and the original share one list. The
         * listed flags are assigned after construction, and priority goes through its validating
         * setter again.
         */
        public fun copy(): RequestedDocument {
            return RequestedDocument(
                identifier = this.identifier,
                name = this.name,
                description = this.description,
                type = this.type,
                status = this.status,
                tags = this.tags
            ).apply {
                this.isOptional = this@RequestedDocument.isOptional
                this.documentEnhancementConfiguration =
                    this@RequestedDocument.documentEnhancementConfiguration

                this.priority = this@RequestedDocument.priority
                this.allowMultipleDocuments = this@RequestedDocument.allowMultipleDocuments
            }
        }

        public companion object {
            private const val serialVersionUID: Long = 7846749353101066314L

            public val DOCUMENT_TYPE_KEY: String = "documentType"

            /**
             * Both arguments are non-null, so documents from the builder always pass the
             * identifier check in init.
             */
            public fun builder(identifier: String, name: String): RequestedDocumentBuilder {
                return RequestedDocumentBuilder(identifier, name)
            }
        }

        override fun toString(): String {
            // Lists a subset of the properties, so two instances that print the same may still be
            // unequal.
            return ObjectStringBuilder(RequestedDocument::class.simpleName!!)
                .add(this::identifier)
                .add(this::name)
                .add(this::description)
                .add(this::status)
                .add(this::allowMultipleResults)
                .add(this::priority)
                .add(this::allowMultipleDocuments)
                .toString()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // This compares exact runtime classes, so an instance of a subclass never equals a
            // RequestedDocument.
            if (other == null || this::class != other::class) return false

            other as RequestedDocument

            // Every property takes part. Since all of them are var, changing one after the object
            // is put in a hash-based set or map changes its equality and hash.
            if (identifier != other.identifier) return false
            if (name != other.name) return false
            if (description != other.description) return false
            if (type != other.type) return false
            if (status != other.status) return false
            if (tags != other.tags) return false
            if (allowMultipleResults != other.allowMultipleResults) return false
            if (allowMultipleDocuments != other.allowMultipleDocuments) return false
            if (submittedDocumentIds != other.submittedDocumentIds) return false
            if (isObsolete != other.isObsolete) return false
            if (isOptional != other.isOptional) return false
            if (priority != other.priority) return false
            if (documentEnhancementConfiguration != other.documentEnhancementConfiguration) return false

            return true
        }

        override fun hashCode(): Int {
            // Covers the same properties as equals, each folded in with the factor 31, and null
            // contributes 0. Keeping both lists in step preserves the equals/hashCode contract.
            var result = identifier?.hashCode() ?: 0
            result = 31 * result + name.hashCode()
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + tags.hashCode()
            result = 31 * result + allowMultipleResults.hashCode()
            result = 31 * result + allowMultipleDocuments.hashCode()
            result = 31 * result + submittedDocumentIds.hashCode()
            result = 31 * result + isObsolete.hashCode()
            result = 31 * result + isOptional.hashCode()
            // Int adds its raw value, so a priority of 3 contributes exactly 3 at this step.
            result = 31 * result + priority
            result = 31 * result + (documentEnhancementConfiguration?.hashCode() ?: 0)
            return result
        }
    }

    @Serializable
    public class RequestedDocumentBuilder(
        private val identifier: String,
        private val name: String,
    ) {
        private var description: String? = null
        private var type: String? = null
        private var status: String? = null
        private var optional: Boolean = false
        private var allowMultipleDocuments: Boolean = true
        /**
         * Kept as one list for the builder's lifetime. build() hands this same list to the
         * document, so further withTags calls also change documents built earlier.
         */
        private val tags: MutableList<String> = mutableListOf()
        private var documentEnhancementConfiguration: DocumentEnhancementConfiguration? = null
        private var priority: Int = 0

        public fun withDescription(description: String?): RequestedDocumentBuilder {
            this.description = description
            return this
        }

        public fun withType(type: String): RequestedDocumentBuilder {
            this.type = type
            return this
        }

        public fun withStatus(status: String): RequestedDocumentBuilder {
            this.status = status
            return this
        }

        /**
         * The vararg form converts to a list and delegates, so both overloads append the same way.
         */
        public fun withTags(vararg tags: String): RequestedDocumentBuilder {
            return withTags(tags.toList())
        }

        public fun withTags(tags: Collection<String>): RequestedDocumentBuilder {
            // Appends rather than replaces, so withTags("a") followed by withTags("b") gives [a,
            // b]. Duplicates are kept.
            this.tags.addAll(tags)
            return this
        }

        public fun withDocumentEnhancementConfiguration(documentEnhancementConfiguration: DocumentEnhancementConfiguration?): RequestedDocumentBuilder {
            this.documentEnhancementConfiguration = documentEnhancementConfiguration
            return this
        }

        public fun withPriority(priority: Int): RequestedDocumentBuilder {
            // Not checked here; a negative value is only rejected by RequestedDocument's setter
            // during build().
            this.priority = priority
            return this
        }

        /**
         * Can only switch the flag on; once called, a builder keeps producing optional documents.
         */
        public fun optional(): RequestedDocumentBuilder {
            this.optional = true
            return this
        }

        public fun allowMultipleDocuments(allowMultipleDocuments: Boolean): RequestedDocumentBuilder {
            this.allowMultipleDocuments = allowMultipleDocuments
            return this
        }

        /**
         * Can be called more than once. Each call makes a new document, but all of them share the
         * builder's tags list.
         */
        public fun build(): RequestedDocument {
            return RequestedDocument(
                identifier = this.identifier,
                name = this.name,
                description = this.description,
                type = this.type,
                status = this.status,
                tags = this.tags
            ).apply {
                this.isOptional = this@RequestedDocumentBuilder.optional
                this.documentEnhancementConfiguration = this@RequestedDocumentBuilder.documentEnhancementConfiguration
                this.priority = this@RequestedDocumentBuilder.priority
                this.allowMultipleDocuments = this@RequestedDocumentBuilder.allowMultipleDocuments
            }
        }
    }
}
