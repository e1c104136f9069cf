/*
 * Checks decision option fields before an option is created, throwing IllegalArgumentException
 * through require on the first rule that fails. The string type is parsed into a
 * DecisionOptionType, and only a DOCUMENT option is also required to have a document identifier.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption

/**
 * Provides the possibility to validate the values that are accepted for decision option creation.
 */
object RequestedActionValidationUtil {

    /**
     * The basic field checks run first, so an empty type is rejected by require before valueOf can
     * fail on it.
     */
    fun validateDecisionOptionFields(key: String, type: String, title: String, documentId: String) {
        validateDecisionOptionFields(key, type, title)

        // Throws IllegalArgumentException if type is not the name of a DecisionOptionType
        // constant.
        if (DecisionOption.DecisionOptionType.valueOf(type) == DecisionOption.DecisionOptionType.DOCUMENT) {
            validateDecisionOptionDocumentId(key, documentId)
        }
    }

    fun validateDecisionOptionFields(key: String, type: String, title: String) {
        require(key.isNotEmpty() && title.isNotEmpty() && type.isNotEmpty()) {
            "Incomplete values for decision option with key '$key'! Key, type or title is invalid."
        }

        // The key "decline" is reserved for the decline option.
        require(key != "decline") {
            "Can not add an option which has the key decline because this key is reserved for the decline option."
        }
    }

    fun validateDecisionOptionDocumentId(key: String, documentId: String) {
        require(documentId.isNotEmpty()) { "Incomplete values for decision option with key '$key'. Document identifier is invalid." }
    }

    /**
     * Stops at the first invalid option; a null documentId becomes "", so a DOCUMENT option
     * without one fails the document check.
     */
    fun validateDecisionOptions(decisionOptions: List<DecisionOption>) {
        for (decisionOption in decisionOptions) {
            validateDecisionOptionFields(
                key = decisionOption.key,
                type = decisionOption.type.toString(),
                title = decisionOption.title,
                documentId = decisionOption.documentId ?: ""
            )
        }
    }
}
