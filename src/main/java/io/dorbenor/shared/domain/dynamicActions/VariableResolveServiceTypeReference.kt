/*
 * Provides the VariableResolveService type token that ForeignAccountTaskActionCreatorFactory uses
 * in its second dependency lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.utils.VariableResolveService

import org.kodein.type.TypeReference

class VariableResolveServiceTypeReference : TypeReference<VariableResolveService>()
