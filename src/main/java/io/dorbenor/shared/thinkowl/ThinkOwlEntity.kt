/*
 * Abstract base type whose serialization is handled by ThinkOwlEntitySerializer.
 */
package io.dorbenor.shared.thinkowl

import io.dorbenor.shared.serialization.serializer.thinkOwl.ThinkOwlEntitySerializer
import kotlinx.serialization.Serializable

@Serializable(with = ThinkOwlEntitySerializer::class)
abstract class ThinkOwlEntity
