/*
 * Binds the generic Ktor REST base to the external-url-configuration endpoint, giving it type
 * information for single items, paged lists and diff responses of ExternalUrlConfigurationDTO.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.ExternalUrlConfigurationDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class ExternalUrlConfigurationApi(httpHelper: BaseKtorHttpHelper): KtorRestApiBase<ExternalUrlConfigurationDTO>(
    httpHelper,
    apiEndpoint = "external-url-configuration",
    typeInfo<ExternalUrlConfigurationDTO>(),
    typeInfo<PagingList<ExternalUrlConfigurationDTO>>(),
    typeInfo<DiffResponse<ExternalUrlConfigurationDTO>>(),
)
