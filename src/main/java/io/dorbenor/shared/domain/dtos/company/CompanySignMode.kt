/*
 * Three serializable sign modes, whose declaration order fixes their ordinals.
 */
package io.dorbenor.shared.domain.dtos.company

import kotlinx.serialization.Serializable

@Serializable
enum class CompanySignMode {
    DISABLED,
    DEMO,
    PRODUCTION;
}
