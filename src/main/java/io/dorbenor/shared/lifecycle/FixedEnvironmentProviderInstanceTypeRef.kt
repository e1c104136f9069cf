/*
 * Captures FixedEnvironmentProvider as a generic supertype for the instance lookup in
 * ApplicationConfigProviderFactory.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.FixedEnvironmentProvider
import org.kodein.type.TypeReference

class FixedEnvironmentProviderInstanceTypeRef : TypeReference <FixedEnvironmentProvider>()
