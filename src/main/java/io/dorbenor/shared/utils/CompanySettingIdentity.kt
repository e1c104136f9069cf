/*
 * Returns the given company connection setting unchanged, so it can be used wherever a mapping
 * function over settings is expected.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO

internal object CompanySettingIdentity : (CompanyConnectionSettingDTO) -> CompanyConnectionSettingDTO {
    override operator fun invoke(it: CompanyConnectionSettingDTO) = it
}
