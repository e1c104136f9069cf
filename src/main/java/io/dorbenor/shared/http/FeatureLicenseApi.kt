/*
 * Binds the generic Ktor REST base to the feature-licenses endpoint, with type information for
 * single, paged and diff responses of FeatureLicense.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.limit.FeatureLicense
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class FeatureLicenseApi(httpHelper: BaseKtorHttpHelper): KtorRestApiBase<FeatureLicense>(
    httpHelper,
    apiEndpoint = "feature-licenses",
    typeInfo<FeatureLicense>(),
    typeInfo<PagingList<FeatureLicense>>(),
    typeInfo<DiffResponse<FeatureLicense>>()
)
