/*
 * Subclassing TypeReference records DynamicActionConditionService as a runtime type token that can
 * serve as a Kodein binding key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService

import org.kodein.type.TypeReference

class DynamicActionConditionServiceType : TypeReference<DynamicActionConditionService>()
