/*
 * Supplies the DeepLinkHandler type token that the handler factory resolves through superType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.deeplinks.DeepLinkHandler

import org.kodein.type.TypeReference

class DeepLinkHandlerTypeReference : TypeReference<DeepLinkHandler>()
