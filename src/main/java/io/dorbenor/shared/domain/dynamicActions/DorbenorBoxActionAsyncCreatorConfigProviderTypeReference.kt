/*
 * Captures ApplicationConfigProvider as a type argument, so its superType yields a lookup key for
 * the DorbenorBox factory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import org.kodein.type.TypeReference

class DorbenorBoxActionAsyncCreatorConfigProviderTypeReference : TypeReference<ApplicationConfigProvider>()
