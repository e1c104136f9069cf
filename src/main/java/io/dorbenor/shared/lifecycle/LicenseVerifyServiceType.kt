/*
 * Subclassing TypeReference records LicenseVerifyService as a runtime type token for Kodein
 * binding lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.limit.LicenseVerifyService

import org.kodein.type.TypeReference

class LicenseVerifyServiceType : TypeReference<LicenseVerifyService>()
