/*
 * Lets the Pay factory obtain ApplicationConfigProvider's type from superType, as the key for its
 * second constructor argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import org.kodein.type.TypeReference

class PayActionAsyncCreatorConfigProviderTypeReference : TypeReference<ApplicationConfigProvider>()
