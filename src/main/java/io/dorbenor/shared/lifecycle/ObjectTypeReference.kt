/*
 * Declares a type reference whose captured type argument is Any.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import org.kodein.type.TypeReference

class ObjectTypeReference : TypeReference<Any>()
