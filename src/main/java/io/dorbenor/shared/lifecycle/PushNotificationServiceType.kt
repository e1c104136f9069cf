/*
 * Subclassing TypeReference records PushNotificationService as a runtime type token that can key a
 * Kodein lookup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.notification.PushNotificationService

import org.kodein.type.TypeReference

class PushNotificationServiceType : TypeReference<PushNotificationService>()
