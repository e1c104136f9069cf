@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import org.kodein.type.TypeReference

/**
 * superType yields LoggedInUserProvider, the key for the Pay factory's third argument.
 */
class PayActionAsyncCreatorUserProviderTypeReference : TypeReference<LoggedInUserProvider>()
