/*
 * Serializable set of three logo kinds; CompanyLogo reports COMPANY_LOGO.
 */
package io.dorbenor.shared.ui

import kotlinx.serialization.Serializable

@Serializable
enum class LogoType {
    COMPANY_LOGO,
    STATIC_LOGO,
    WEB_LOGO
}
