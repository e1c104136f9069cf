package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.limit.LicenseVerifyService
import org.kodein.type.TypeReference

/**
 * Subclassing keeps LicenseVerifyService as the type argument at runtime despite generic erasure.
 */
class LicenseVerifyServiceTypeRef : TypeReference<LicenseVerifyService>()
