/*
 * Captures SettingService as a runtime type token for Kodein lookups by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.setting.SettingService

import org.kodein.type.TypeReference

class SettingServiceType : TypeReference<SettingService>()
