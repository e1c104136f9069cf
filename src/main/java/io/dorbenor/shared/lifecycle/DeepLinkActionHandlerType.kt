/*
 * Captures DeepLinkActionHandler as a runtime type token by subclassing TypeReference, for keying
 * Kodein lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dynamicActions.handlers.DeepLinkActionHandler

import org.kodein.type.TypeReference

class DeepLinkActionHandlerType : TypeReference<DeepLinkActionHandler>()
