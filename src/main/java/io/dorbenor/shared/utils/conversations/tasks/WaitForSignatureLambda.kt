/*
 * Holds one sign response, a signature and a callback URL, and passes them to a SignatureHelper's
 * waitForSignatureBeingFinished when invoked. Unlike the helper method's parameter, the signature
 * here may not be null.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.signing.SignCallbackResponse
import io.dorbenor.shared.domain.dtos.signing.SignResponse

class WaitForSignatureLambda(
    private val signResponse: SignResponse,
    private val base64Signature: String,
    private val callbackUrl: String
) : (SignatureHelper) -> Operation<SignCallbackResponse> {
    override fun invoke(it: SignatureHelper) = it.waitForSignatureBeingFinished(
        signResponse,
        base64Signature,
        callbackUrl
    )
}
