package io.dorbenor.shared.domain.dtos.signing

import kotlinx.serialization.Serializable

@Serializable
data class SignResponse(
    var url: String? = null,
    val sessionId: String,
    val jwt: String? = null,
    val documentId: String,
    val resourcePath: String,
    val resultId: String? = null,
    val signatureId: String? = null,
    val expectedSigners: List<Signer>? = null,
) {
    companion object {
        /**
         * The leading & assumes a query string already exists.
         */
        const val PARAM_SIGNATURE_ID: String = "&signatureId="
    }

    /**
     * Changes url in place from the argument, not the signatureId property; a null url or argument
     * leaves it unchanged.
     */
    fun addSignatureId(signatureId: String?) {
        if (signatureId != null && url?.contains("?") == true && !url!!.contains(PARAM_SIGNATURE_ID))
            // append the signature id only to urls with a query that don't carry one yet
            this.url += "$PARAM_SIGNATURE_ID$signatureId"
    }
}
