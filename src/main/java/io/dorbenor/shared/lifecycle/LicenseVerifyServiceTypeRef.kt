/*
 * Subclassing TypeReference captures LicenseVerifyService as a generic type token, and the
 * suppressions allow extending the library's hidden base class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.limit.LicenseVerifyService
import org.kodein.type.TypeReference

class LicenseVerifyServiceTypeRef : TypeReference<LicenseVerifyService>()
