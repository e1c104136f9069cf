/*
 * Resolves dotted template variables rooted at "conversation" or "service" against one
 * conversation, its company and its stored documents. resolveVariable removes the root segment
 * using the supported roots and switches on the next segment. Plain fields return at once, company
 * paths go to the inherited resolveFromCompany, and unknown paths log a warning and yield an empty
 * Operation. Document paths load the document from documentStorage, look the path up in its
 * attribute tree, and then fall back to a few fixed document fields. resolveFallback reads the
 * conversation's current attribute at the joined path.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.VariableResolveService
import io.dorbenor.shared.utils.Variables

open class ConversationVariableResolver(
    private val documentStorage: StorageService<DocumentApiDTO>,
    companyStorage: StorageService<CompanyApiDTO>,
    private val conversation: ConversationInterface,
) : CompanyVariableResolver(companyStorage), VariableResolver, DefaultVariableResolver {

    private val log: Logger = getLogger(this)

    /**
     * These roots are passed to getRemainingParts in resolveVariable.
     */
    override val supportedVariableRootLevels: List<String> =
        listOf(
            "conversation",
            "service"
        )

    override fun resolveFallback(variableParts: List<String>): Operation<Any?> =
        Operations.just(conversation.ask().getCurrentAttribute(Variables.path(variableParts)))

    override fun resolveVariable(variableParts: List<String>): Operation<Any?> {
        val remaining = VariableResolveService.getRemainingParts(variableParts, supportedVariableRootLevels)
        if (remaining.isEmpty()) return Operations.nothing<Any>()
        // An empty first segment is handled the same way as having no segments.
        if (remaining.first().isEmpty()) return Operations.nothing<Any>()

        return when (remaining.first()) {
            "title" -> Operations.just(conversation.title)
            "id" -> Operations.just(conversation.publicId)
            "shownAsCompany" -> {
                if (VariableResolveService.isVariableValid(remaining, 2)) {
                    // The "shownAsCompany" segment is dropped before company resolution, so
                    // [shownAsCompany, name] becomes [name]; a null companyId yields nothing.
                    conversation.companyId?.let { resolveFromCompany(remaining.subList(1, remaining.size), it) } ?: Operations.nothing()
                } else {
                    log.warn { "Unknown/unresolvable variable(s) after conversation: $remaining" }
                    Operations.nothing<Any>()
                }
            }
            "meta" -> {
                // With exactly one segment after "meta", that key is read from the current
                // attribute, so [meta, foo] reads "foo". Longer paths go to company resolution
                // with "meta" dropped.
                if (remaining.size == 2) Operations.just(conversation.ask().getCurrentAttribute(remaining[1]))
                else if (VariableResolveService.isVariableValid(remaining, 2)) {
                    conversation.companyId?.let { resolveFromCompany(remaining.subList(1, remaining.size), it) } ?: Operations.nothing()
                } else {
                    log.warn { "Unknown/unresolvable variable(s) after conversation: $remaining" }
                    Operations.nothing<Any>()
                }
            }
            else -> {
                log.warn { "Unknown/unresolvable variable(s) after conversation: $remaining" }
                Operations.nothing<Any>()
            }
        }
    }

    internal fun resolveFromComposed(composed: ComposedAttribute, remaining: List<String>): Operation<Any?> {
        log.debug { "Trying to resolve $remaining from composed attribute $composed" }
        // The segments are joined back into one dotted key, so [a, b] becomes "a.b". A value leaf
        // is unwrapped, a nested composed attribute is returned whole, and anything else yields
        // nothing.
        return when (val resolved =
            composed.getAttribute(remaining.joinToString("."))) {
            is ValueAttribute<*> -> Operation.just(resolved.value)
            is ComposedAttribute -> Operation.just(resolved)
            else -> Operations.nothing<Any>()
        }
    }

    internal fun resolveFromDocument(documentId: String?, remaining: List<String>): Operation<Any?> {
        // A null or empty id, or an empty path, yields nothing without touching storage.
        if (documentId.isNullOrEmpty() || remaining.isEmpty()) {
            return Operations.nothing()
        }

        // A bare "id" path is answered from the argument, so no storage load is needed.
        if (remaining.size == 1 && remaining[0] == "id") {
            return Operations.just(documentId)
        } else {
            log.debug { "Trying to resolve $remaining} from document $documentId" }
            return getDocument(documentId).flatMap { documentDTO ->
                if (documentDTO == null) Operations.nothing() else resolveFromDocument(documentDTO, remaining)
            }
        }
    }

    internal fun resolveFromTask(messageState: MessageState?, remaining: List<String>): Operation<Any?> {
        if (messageState == null) return Operations.nothing()

        // The list must hold at least a task identifier followed by a property name; only "title"
        // is resolved.
        val taskId = remaining[0]
        val property = remaining[1]

        val task = messageState.getTaskByIdentifierOrNull(taskId) ?: return Operations.nothing()
        return when (property) {
           "title" -> Operation.just(task.title)
            else -> Operations.nothing()
        }
    }

    fun getDocument(documentId: String): Operation<DocumentApiDTO?> {
        // Storage errors become null, so callers see a missing document rather than a failed
        // Operation.
        return documentStorage.get(documentId).onErrorReturnValue(null)
    }

    fun resolveFromDocument(document: DocumentApiDTO, remaining: List<String>): Operation<Any?> {
        // When the attribute tree gives null, the fixed document fields are tried next.
        return resolveFromComposed(document.attributes, remaining).map {
            it ?: handleSpecialDocumentFields(document, remaining)
        }
    }

    fun handleSpecialDocumentFields(document: DocumentApiDTO, remaining: List<String>): Any? {
        // Only single-segment paths can match a fixed field.
        if (remaining.size != 1) return null

        val documentInfo = document.documentInformation
        val generalDynamicProperties = DocumentAttributes.GeneralDynamicProperties

        return when {
            // Keys are compared against GeneralDynamicProperties, plus the literal "created"; any
            // other key gives null.
            remaining[0] == generalDynamicProperties.TITLE.key -> documentInfo.title
            remaining[0] == generalDynamicProperties.NOTE.key -> documentInfo.note
            remaining[0] == generalDynamicProperties.ISSUE_DATE.key -> documentInfo.issueDate
            remaining[0] == "created" -> document.created
            else -> null
        }
    }
}
