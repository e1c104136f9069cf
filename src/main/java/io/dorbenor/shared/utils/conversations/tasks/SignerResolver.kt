/*
 * Turns a signing configuration string into concrete Signer objects for one task. getSigners
 * handles each single entry by its type: static entries are parsed and get variables resolved
 * against the conversation and the task results, while dynamic entries yield one signer per row of
 * a table stored in the results. Signers come back in configuration order, rows in row order.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.signing.Signer
import io.dorbenor.shared.domain.dtos.signing.SigningConfiguration
import io.dorbenor.shared.utils.VariableResolveService

/**
 * This class supports to resolve variables and dynamic tables to a static list of signers
 */
class SignerResolver(
    private val variableResolveService: VariableResolveService,
    private val conversationDTO: ConversationInterface,
    private val task: RequestActionMessageDTO,
    private val results: BaseComposedAttribute
) {
    /**
     * Returns list of resolved signers from a single signer or dynamic configuration string
     */
    fun getSigners(configuration: String?): List<Signer> {
        // A null configuration yields no signers rather than an error.
        if (configuration == null) return emptyList()
        val signers = mutableListOf<Signer>()

        SigningConfiguration.findSingleSigners(configuration)
            .forEach { signerConfiguration ->
                val type = SigningConfiguration.getJsonKeyValueMap(signerConfiguration)["type"]

                // A missing type counts as static; any other type than static or dynamic throws
                // UnsupportedOperationException.
                when (type) {
                    "static", null -> signers.add(resolveSigner(SigningConfiguration.parseSingleSigner(signerConfiguration)))
                    "dynamic" -> {
                        val dynamicConfiguration = SigningConfiguration.parseDynamicSignerConfiguration(signerConfiguration)
                        // A dynamic entry without tableField throws IllegalStateException; the
                        // prefix is stripped because the path is read inside results, so
                        // results.parties becomes parties.
                        val tableFieldPath = checkNotNull(dynamicConfiguration.tableField) {
                            "tableField path must not be null"
                        }.removePrefix("results.")
                        // A missing table adds no signers; an attribute of another kind fails the
                        // cast.
                        val tablePath = results.getAttribute(tableFieldPath) as BaseListAttribute<*>?

                        tablePath?.let { table ->
                            (table.value as List<ComposedAttribute>)
                                .forEachIndexed { index, row ->
                                    val label = dynamicConfiguration.label?.let {
                                        "$it ${index + 1}"
                                    }
                                    // Name and email are read as text cells from the configured
                                    // columns and stay null when no column is set.
                                    val name = dynamicConfiguration.nameColumn?.let {
                                        row[createValueField(it)]
                                    }
                                    val email = dynamicConfiguration.emailColumn?.let {
                                        row[createValueField(it)]
                                    }
                                    // Dynamic signers get no id and skip resolveSigner; labels
                                    // count rows from one, so label Witness on two rows gives
                                    // Witness 1 and Witness 2.
                                    signers.add(Signer(null, name, email, label))
                                }
                        }
                    }
                    else -> throw UnsupportedOperationException("$type is not supported")
                }
            }

        return signers
    }

    fun createValueField(fieldName: String): DynamicValueType<String> = DynamicValueType.create(fieldName)
        .ofValueType(AttributeValueType.TEXT)
        .build()

    fun resolveSigner(signer: Signer): Signer {
        variableResolveService.resolveAndReplaceVariables(
            signer,
            listOf(
                variableResolveService.createConversationResolver(conversationDTO),
                variableResolveService.createResultsResolver(conversationDTO, task, results)
            )
        )
        // The service call's return value is ignored and the given instance is returned, so
        // resolved values reach the caller only through changes to that object.
        return signer
    }
}
