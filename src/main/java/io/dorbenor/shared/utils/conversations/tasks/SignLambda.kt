/*
 * Callable object that starts signing through the given SignatureHelper and returns its sign
 * response.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.signing.SignResponse

object SignLambda : (SignatureHelper) -> Operation<SignResponse> {
    override fun invoke(it: SignatureHelper) = it.sign()
}
