/*
 * Subclasses TypeReference so that superType carries DynamicActionProvider's type for Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import org.kodein.type.TypeReference

internal class DynamicActionProviderTypeReference : TypeReference<DynamicActionProvider>()
