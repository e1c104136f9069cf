package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.VariableResolveService

import org.kodein.type.TypeReference

/**
 * Type token for retrieving the VariableResolveService singleton by full type.
 */
class VariableResolveServiceType : TypeReference<VariableResolveService>()
