/*
 * Serializable holder that pairs an optional value of any type with a required modification time,
 * an optional value type and an optional source. The time is written through DateTimeSerializer.
 */
package io.dorbenor.shared.serialization.serializer.attributes

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

@Serializable
data class BaseValueAttributeWrapper<T> (
    val value: T?=null,
    @Serializable(with = DateTimeSerializer::class)
    val modified: DateTime,
    var type: AttributeValueType? = null,
    val source: AttributeSource? = null,
)
