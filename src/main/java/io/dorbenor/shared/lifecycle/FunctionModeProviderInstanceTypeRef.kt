/*
 * Captures FunctionModeProvider's full type for the lookup ApplicationConfigProviderFactory makes
 * before building its override provider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.functions.FunctionModeProvider
import org.kodein.type.TypeReference

class FunctionModeProviderInstanceTypeRef : TypeReference <FunctionModeProvider>()
