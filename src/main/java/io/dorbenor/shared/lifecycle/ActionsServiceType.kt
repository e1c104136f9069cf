/*
 * Subclassing TypeReference captures ActionsService as a runtime type token for Kodein lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.actions.ActionsService

import org.kodein.type.TypeReference

class ActionsServiceType : TypeReference<ActionsService>()
