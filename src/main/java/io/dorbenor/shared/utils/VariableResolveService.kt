/*
 * Resolves template variables found in a HasVariables object and writes the resolved values back
 * into it. The companion collects variable names from the keys of stringsWithVariables.
 * resolveAndReplaceVariablesAsync passes those names and the supplied resolvers to a
 * VariableResolveHandler, converts the handler's result map to strings and hands it to
 * replaceResolvedVariables. The create* factories build resolvers that share the injected storages
 * and helpers, and resolveAndReplaceVariables runs the async path and only logs the outcome.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.async.Observers
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.variables.BrandingColorVariableResolver
import io.dorbenor.shared.utils.variables.ConversationVariableResolver
import io.dorbenor.shared.utils.variables.DefaultVariableResolver
import io.dorbenor.shared.utils.variables.FunctionResolver
import io.dorbenor.shared.utils.variables.MessageVariableResolver
import io.dorbenor.shared.utils.variables.ResultVariableResolver
import io.dorbenor.shared.utils.variables.ServiceVariableResolver
import io.dorbenor.shared.utils.variables.UserVariableResolver
import io.dorbenor.shared.utils.variables.VariableResolver

class VariableResolveService(
        private val i18nHelper: I18NHelper,
        private val documentStorage: StorageService<DocumentApiDTO>,
        private val companyStorage: StorageService<CompanyApiDTO>,
        private val contactStorage: StorageService<ContactApiDTO>,
        private val userHelper: UserHelper
) {
    /**
     * Built on first access and then reused for the service's lifetime, whereas each create*
     * method builds a new resolver per call.
     */
    val userVariableResolver by lazy { UserVariableResolver(contactStorage, companyStorage, userHelper) }
    val functionVariableResolver by lazy { FunctionResolver(i18nHelper) }

    companion object {
        private val log = getLogger(this)

        /**
         * Works on a copy, so the input list is unchanged, and removeAll drops every occurrence:
         * parts [a, b, a, c] minus [a] gives [b, c].
         */
        fun getRemainingParts(parts: List<String>, toBeRemoved: List<String>): List<String> {
            return parts.toMutableList().also {
                it.removeAll(toBeRemoved)
            }
        }

        /**
         * Only checks the count: parts [company, name] with requiredLength 3 are invalid and log
         * "company.name", while extra parts still pass.
         */
        fun isVariableValid(variableParts: List<String>, requiredLength: Int): Boolean {
            val isValid = variableParts.size >= requiredLength
            if (isValid.not()) {
                log.warn { "Remaining part of variable is incomplete: ${variableParts.joinToString(".")}" }
            }
            return isValid
        }

        fun hasAnyVariables(hasVariables: HasVariables): Boolean {
            val variables = getVariables(hasVariables)
            return variables.isNotEmpty()
        }

        /**
         * Names are extracted from the map keys only, and the final toSet merges a variable that
         * appears in several strings into one entry.
         */
        fun getVariables(hasVariables: HasVariables): Set<String> {
            return hasVariables.stringsWithVariables.keys
                    .map { VariableHelper.extractVariableNames(it) }
                    .flatten().toSet()
        }
    }

    /**
     * Starts the operation here and returns at once; a failure is only logged as a warning and
     * never reaches the caller.
     */
    fun resolveAndReplaceVariables(hasVariables: HasVariables, resolvers: List<VariableResolver>) {
        resolveAndReplaceVariablesAsync(hasVariables, resolvers)
                .execute(Observers.from { _, error ->
                    if (error != null) {
                        log.warn { "Failed to resolve variables in ${hasVariables::class.simpleName}: $error" }
                        return@from
                    }
                    log.info { "Resolved variables in ${hasVariables::class.simpleName}" }
                })
    }

    fun createResolveVariablesHandler(variables: List<String>): VariableResolveHandler = VariableResolveHandler(variables)

    fun createConversationResolver(conversation: ConversationInterface): ConversationVariableResolver =
            ConversationVariableResolver(documentStorage, companyStorage, conversation)

    fun createBrandingColorResolver(companyId: String): BrandingColorVariableResolver =
            BrandingColorVariableResolver(companyStorage, companyId)

    fun createResultsResolver(conversation: ConversationInterface, request: RequestActionMessageDTO, results: BaseComposedAttribute): ResultVariableResolver =
            ResultVariableResolver(documentStorage, companyStorage, conversation, request, results)

    fun createMessageResolver(conversation: ConversationInterface, message: MessageDTO, messageState: MessageState?,
                              participantNames: Map<String, String?>, ownParticipantId: String)
            = MessageVariableResolver(documentStorage, companyStorage, conversation,
            i18nHelper, message, messageState, participantNames, ownParticipantId)

    fun createServiceResolver(account: ForeignAccountDTO): ServiceVariableResolver =
            ServiceVariableResolver(companyStorage, contactStorage, userHelper, account)

    fun resolveAndReplaceVariablesAsync(hasVariables: HasVariables, resolver: VariableResolver): Operation<Unit> =
            resolveAndReplaceVariablesAsync(hasVariables, listOf(resolver))

    fun resolveAndReplaceVariablesAsync(hasVariables: HasVariables, resolvers: List<VariableResolver>): Operation<Unit> {
        val variables = getVariables(hasVariables).toList()
        // With no variables, an already-completed operation is returned, so no handler is created
        // and no resolver is consulted.
        if(variables.isEmpty()) {
            return Operations.just(Unit)
        }

        val resolveHandler: VariableResolveHandler = createResolveVariablesHandler(variables)
        // Resolvers are registered in list order, and a DefaultVariableResolver is added twice:
        // once as the default resolver and again as an ordinary resolver.
        resolvers.forEach {
            if (it is DefaultVariableResolver) {
                resolveHandler.addDefaultVariableResolver(it)
            }
            resolveHandler.addVariableResolver(it)
        }
        // The replacement sits inside map, so hasVariables changes only when the returned
        // operation is executed and resolution succeeds.
        return resolveHandler.resolveToMap()
                .map { resultsMap ->
                    val resolvedVariables: Map<String, String> = VariableHelper.toStringMap(resultsMap)
                    log.debug { "Replacing resolved variables $resolvedVariables in hasVariables $hasVariables." }
                    hasVariables.replaceResolvedVariables(resolvedVariables)
                }
    }
}
