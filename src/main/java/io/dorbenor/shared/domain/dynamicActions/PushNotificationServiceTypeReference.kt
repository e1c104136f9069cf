/*
 * Provides the PushNotificationService type token that the handler factory passes to directDI for
 * its lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.notification.PushNotificationService

import org.kodein.type.TypeReference

class PushNotificationServiceTypeReference : TypeReference<PushNotificationService>()
