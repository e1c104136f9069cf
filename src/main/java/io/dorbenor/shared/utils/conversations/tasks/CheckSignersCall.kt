/*
 * Delegates to the given SignatureHelper's checkSigners and returns its operation as a function
 * value.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation

object CheckSignersCall : (SignatureHelper) -> Operation<SignerChecker> {
    override fun invoke(helper: SignatureHelper): Operation<SignerChecker> {
        return helper.checkSigners()
    }
}
