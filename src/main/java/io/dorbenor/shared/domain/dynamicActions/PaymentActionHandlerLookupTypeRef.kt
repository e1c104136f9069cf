/*
 * Describes PaymentActionHandler, the same type as PaymentActionHandlerSingletonTypeRef, so tokens
 * built from either one match.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.PaymentActionHandler
import org.kodein.type.TypeReference

class PaymentActionHandlerLookupTypeRef : TypeReference<PaymentActionHandler>()
