package io.dorbenor.shared.serialization.serializer

import kotlinx.serialization.Serializable

/**
 * Wire form of a FeatureKey, without its license type.
 */
@Serializable
class FeatureKeySurrogate(val keyId: String)
