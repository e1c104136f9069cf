/*
 * Groups the string keys for action parameters into nested objects by kind of action, so every
 * caller uses one spelling of each key.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

object ActionParameters {
    object Signature {
        const val DOCUMENT_KEY = "document"
    }

    object HTML {
        const val HTML_KEY = "html"
        const val SHOW_IN_SUMMARY = "html-summary"
    }

    object Decision {
        const val OPTIONS_KEY = "options"
        const val ACCEPT_BUTTON_TXT_KEY = "accept"
        const val DECLINE_BUTTON_TXT_KEY = "decline"
    }

    object DocumentRequest {
        const val DOCUMENT_TYPE = "type"
        const val ARCHIVE = "archive"
    }

    object End {
        /**
         * Separate from the top-level Signature object; refer to it as End.Signature.
         */
        object Signature {
            const val ENABLED = "signature_enabled"
            /**
             * The ENABLED value also starts with this string.
             */
            const val PREFIX = "signature_"
            const val SIGNERS_CONFIG_KEY = "signers"
        }

        const val SUBMIT_BUTTON_TEXT = "submit-button-text"
        const val SHOW_SUMMARY = "show-summary"
    }

    object Ident {
        const val PROVIDER = "ident-provider"
        const val ALLOW_MULTIPLE_IDENT ="allow-multiple-ident"
    }
}
