/*
 * Subclassing TypeReference fixes FixedEnvironmentProvider into the superclass signature, where
 * Kodein can read it back as a runtime type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.FixedEnvironmentProvider
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerFixedEnvironmentProviderTypeReference : TypeReference<FixedEnvironmentProvider>()
