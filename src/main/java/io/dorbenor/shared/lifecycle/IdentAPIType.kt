/*
 * Captures IdentAPI as a Kodein type token by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.ident.IdentAPI

import org.kodein.type.TypeReference

class IdentAPIType : TypeReference<IdentAPI>()
