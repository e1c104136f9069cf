/*
 * Wraps a Signer so that callers can only fill in a missing name or phone number. Most getters
 * read the wrapped signer live. The setters for id, email, label, type and number always throw
 * IllegalArgumentException. Accepted name and phone writes go straight into the wrapped instance,
 * so its owner sees them too.
 */
package io.dorbenor.shared.domain.dtos.signing

class UpdateableSigner(private val innerSigner: Signer): Signer(
    id = innerSigner.id,
    name = innerSigner.name,
    email = innerSigner.email,
    label = innerSigner.label,
    phoneNumber = innerSigner.phoneNumber,
    signatureType = innerSigner.signatureType,
    signatureNumber = innerSigner.signatureNumber
    ) {

    /**
     * Reads the type that was passed to the superclass at construction, so later changes to
     * innerSigner's type are not seen here.
     */
    override var signatureType: String
        get() = super.signatureType
        set(signatureType) {
            throw IllegalArgumentException("not allowed to update signer type here")
        }

    override var signatureNumber: Int?
        get() = innerSigner.signatureNumber
        set(signatureNumber) {
            throw IllegalArgumentException("not allowed to update signer nr here")
        }

    override var email: String?
        get() = innerSigner.email
        set(email) {
            throw IllegalArgumentException("not allowed to update signer email here")
        }

    override var id: String?
        get() = innerSigner.id
        set(id) {
            throw IllegalArgumentException("not allowed to update signer id here")
        }

    override var label: String?
        get() = innerSigner.label
        set(label) {
            throw IllegalArgumentException("not allowed to update signer label here")
        }

    // only a missing name may be filled in
    override var name: String?
        get() = innerSigner.name
        set(name) {
            // An empty or null name is replaced. Any non-empty name stays, and the new value is
            // dropped without an error.
            if (innerSigner.name.isNullOrEmpty()) {
                innerSigner.name = name
            }
        }

    // only a missing phone number may be filled in
    override var phoneNumber: String?
        get() = innerSigner.phoneNumber
        set(phoneNumber) {
            if (innerSigner.phoneNumber.isNullOrEmpty()) {
                innerSigner.phoneNumber = phoneNumber
            }
        }

    /**
     * Delegates to the wrapped signer, so the copy comes from innerSigner and not from this
     * wrapper.
     */
    override fun copy(): Signer = innerSigner.copy()
}
