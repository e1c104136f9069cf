/*
 * Supplies LoggedInUserProvider's type as the key for the Pay factory's third constructor
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import org.kodein.type.TypeReference

class PayActionAsyncCreatorUserProviderTypeReference : TypeReference<LoggedInUserProvider>()
