/*
 * Subclassing TypeReference records DynamicFormTaskHelper as a type token for Kodein binding
 * lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.DynamicFormTaskHelper

import org.kodein.type.TypeReference

class DynamicFormTaskHelperType : TypeReference<DynamicFormTaskHelper>()
