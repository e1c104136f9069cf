/*
 * Kodein type token for VariableResolveService, read back at runtime from this subclass's generic
 * superclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.VariableResolveService

import org.kodein.type.TypeReference

class VariableResolveServiceType : TypeReference<VariableResolveService>()
