/*
 * Supplies a Kodein TypeReference token that identifies LicenseVerifyService as a type key for DI
 * lookups.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.limit.LicenseVerifyService

import org.kodein.type.TypeReference

class LicenseVerifyServiceTypeRef : TypeReference<LicenseVerifyService>()
