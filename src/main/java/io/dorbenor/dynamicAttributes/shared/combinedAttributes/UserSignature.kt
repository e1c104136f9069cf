/*
 * Wraps a composed attribute that holds a user's signature, user agent, signature timestamp and
 * signer IP, keyed by the descriptors in UserSignatureSchema. One constructor adopts an existing
 * ComposedAttribute. The other starts from a new BaseComposedAttribute and writes the four values
 * by indexed assignment. Two properties read back the signature and the timestamp.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

import kotlinx.serialization.Serializable

@Serializable
class UserSignature : WrappedAttribute {
    constructor(attribute: ComposedAttribute) : super(attribute)

    constructor(
        signature: String,
        userAgent: String,
        signatureTimeStamp: DateTime,
        signerIp: String,
    ) : super(BaseComposedAttribute()) {
        // Inside with, the schema object is the receiver, so this@UserSignature is needed to write
        // into the wrapper.
        with(UserSignatureSchema) {
            this@UserSignature[SIGNATURE] = signature
            this@UserSignature[USER_AGENT] = userAgent
            this@UserSignature[SIGNATURE_TIME_STAMP] = signatureTimeStamp
            this@UserSignature[SIGNER_IP] = signerIp
        }
    }

    val signature get() = get(UserSignatureSchema.SIGNATURE)
    val signatureTimestamp get() = get(UserSignatureSchema.SIGNATURE_TIME_STAMP)
}
