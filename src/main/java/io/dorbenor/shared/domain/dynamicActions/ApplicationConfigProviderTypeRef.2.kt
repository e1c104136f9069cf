@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider

import org.kodein.type.TypeReference

/**
 * Kodein type token for ApplicationConfigProvider where a reified type isn't available.
 */
class ApplicationConfigProviderTypeRef : TypeReference<ApplicationConfigProvider>()
