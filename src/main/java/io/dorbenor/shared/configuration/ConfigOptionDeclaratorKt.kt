/*
 * Creates a set-valued declarator for use with by, fixing the type to SET and the class to Set;
 * leaving name null derives the key from owner and property.
 */
@file:JvmName("ConfigOptionDeclaratorKt")

package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.common.AttributeValueType

fun <T> configDeclarator(
    defaultValue: Set<T>,
    name: String? = null,
    environmentOverrides: DeclaratorEnvironmentDSL<Set<T>>.() -> Unit = {},
) = ConfigOptionDeclarator(
    attributeType = AttributeValueType.SET,
    defaultValue = defaultValue,
    typeClass = Set::class,
    name = name,
    environmentOverrides = environmentOverrides,
)
