/*
 * Unchecked exception carrying the FeatureKey whose license denied an action.
 */
package io.dorbenor.shared.domain.limit

class LicenseException(val key: FeatureKey<*>) : RuntimeException(
    "Tried action is not possible because of license restriction: ${key.keyId}"
) {
    companion object
}
