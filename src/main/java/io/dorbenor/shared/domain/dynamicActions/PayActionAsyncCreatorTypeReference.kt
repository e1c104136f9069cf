/*
 * Supplies PayActionAsyncCreator's type as the key under which PayActionAsyncCreatorBinding
 * registers its singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.PayActionAsyncCreator
import org.kodein.type.TypeReference

class PayActionAsyncCreatorTypeReference : TypeReference<PayActionAsyncCreator>()
