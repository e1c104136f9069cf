/*
 * Captures DeepLinkHandler so PaymentActionHandlerFactory can resolve it through a generic type
 * token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.deeplinks.DeepLinkHandler
import org.kodein.type.TypeReference

class DeepLinkHandlerTypeRef : TypeReference<DeepLinkHandler>()
