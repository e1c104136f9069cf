/*
 * Holds an optional company branding configuration that callers can save, plus its company id and
 * deep link.
 */
package com.dorbenor.shared.clients.provider

import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO

interface BrandingInfoProvider {

    val brandingConfig: ConfiguredCompanyDTO?

    fun save(config: ConfiguredCompanyDTO)

    fun getBrandingCompanyId(): String?

    fun getBrandingDeepLink(): String?
}
