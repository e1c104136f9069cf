/*
 * Adds indexed set operators to ComposedAttribute, so that attr[key] = value wraps the value in a
 * BaseValueAttribute whose value type follows the Kotlin type. String maps to TEXT, DateTime to
 * DATE_TIME, Date to DATE, Double to DOUBLE, Boolean to BOOLEAN, and any enum to ENUMERATION. The
 * overload is picked at compile time, so the static type of a value, not its runtime class,
 * decides the value type that is stored.
 */
@file:JvmName("FullVariableControllerKt")

package io.dorbenor.shared.logic.variableController

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.common.AttributeValueType

operator fun ComposedAttribute.set(key: String, value: String?) =
    this.setAttribute(key, BaseValueAttribute.ofValueType(AttributeValueType.TEXT, value))


operator fun ComposedAttribute.set(key: String, value: DateTime?) =
    this.setAttribute(key, BaseValueAttribute.ofValueType(AttributeValueType.DATE_TIME, value))

operator fun ComposedAttribute.set(key: String, value: Date?) =
    this.setAttribute(key, BaseValueAttribute.ofValueType(AttributeValueType.DATE, value))

operator fun ComposedAttribute.set(key: String, value: Double?) =
    this.setAttribute(key, BaseValueAttribute.ofValueType(AttributeValueType.DOUBLE, value))

operator fun ComposedAttribute.set(key: String, value: Boolean?) =
    this.setAttribute(key, BaseValueAttribute.ofValueType(AttributeValueType.BOOLEAN, value))

operator fun ComposedAttribute.set(key: String, value: Enum<*>?) =
    this.setAttribute(key, BaseValueAttribute.ofValueType(AttributeValueType.ENUMERATION, value))
