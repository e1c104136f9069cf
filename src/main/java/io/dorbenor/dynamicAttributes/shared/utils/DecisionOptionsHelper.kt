/*
 * Converts decision options to and from a flat string map. An "options" entry holds the
 * comma-joined keys, and each key gets prefixed entries for its title and type, plus its
 * description, module id and document id when present. toOptionStringsMap writes this layout, and
 * toOptionsList reads it back through createOption, which rebuilds each option with the validating
 * builders.
 */
package io.dorbenor.dynamicAttributes.shared.utils

import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption.DecisionOptionType
import io.dorbenor.shared.utils.RequestedActionValidationUtil
import io.dorbenor.shared.utils.extensions.emptyToNull

object DecisionOptionsHelper {
    /**
     * Null parts are dropped, so ("a", null) gives "a" and two nulls give an empty string.
     */
    fun joinOptionKeys(existing: String?, extension: String?): String {
        return listOfNotNull(existing, extension).joinToString(",")
    }

    fun List<DecisionOption>.toOptionStringsMap(): Map<String, String> {
        // A LinkedHashMap keeps "options" first, followed by each option's entries in list order.
        val optionsStrings: MutableMap<String, String> = LinkedHashMap()
        optionsStrings["options"] = toOptionKeysString()
        RequestedActionValidationUtil.validateDecisionOptions(this)
        for (option in this) {
            optionsStrings["option_title_" + option.key] = option.title
            // A description that emptyToNull maps to null, and a null or empty module id, produce
            // no entry.
            option.description.emptyToNull()?.let { optionsStrings["option_description_" + option.key] = it }
            if (!option.moduleId.isNullOrEmpty()) {
                optionsStrings["option_module_id_" + option.key] = option.moduleId!!
            }
            optionsStrings["option_type_" + option.key] = option.type.toString()
            if (option.type == DecisionOptionType.DOCUMENT) {
                optionsStrings["option_document_" + option.key] = option.documentId!!
            }
        }
        return optionsStrings
    }

    fun Map<String, String>.toOptionsList(): List<DecisionOption> {
        val decisionOptions: MutableList<DecisionOption> = ArrayList()

        // A map without an "options" entry yields an empty list; keys are trimmed and blank ones
        // skipped, so " a,,b" reads as [a, b].
        val optionsValue = this["options"] ?: return decisionOptions

        val optionKeys = optionsValue.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        for (optionKey in optionKeys) {
            decisionOptions.add(createOption(optionKey))
        }

        return decisionOptions
    }

    fun Map<String, String>.createOption(key: String): DecisionOption {
        // A missing title, type or document id falls back to an empty string before validation.
        val title = this["option_title_$key"] ?: ""
        val description = this["option_description_$key"]
        val typeString = this["option_type_$key"] ?: ""
        val documentId = this["option_document_$key"] ?: ""
        val moduleId = this["option_module_id_$key"]

        RequestedActionValidationUtil.validateDecisionOptionFields(key, typeString, title, documentId)

        // valueOf throws IllegalArgumentException unless the string exactly matches DOCUMENT or
        // TEXT.
        val type = DecisionOptionType.valueOf(typeString)

        val builder = when (type) {
            DecisionOptionType.TEXT -> DecisionOption.builderForTextOption(key = key, title = title)
            DecisionOptionType.DOCUMENT -> DecisionOption.builderForDocumentOption(key = key, title = title, documentId = documentId)
        }

        return builder
            .withDescription(description)
            .withModuleId(moduleId)
            .build()
    }

    fun List<DecisionOption>.toOptionKeysString(): String {
        return this
            .map { it.key }
            .joinToString(",")
    }
}
