/*
 * Ties KtorReadApi to DeviceAccountDto at device-accounts/rest; unlike the other clients here, it
 * extends KtorReadApi, not KtorRestApiBase.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.DeviceAccountDto
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorReadApi
import io.ktor.util.reflect.typeInfo

class DeviceAccountApi(httpHelper: BaseKtorHttpHelper) : KtorReadApi<DeviceAccountDto>(
    httpHelper = httpHelper,
    apiEndpoint = "device-accounts/rest",
    typeInfo = typeInfo<DeviceAccountDto>(),
    pagingListTypeInfo = typeInfo<PagingList<DeviceAccountDto>>(),
    diffResponseTypeInfo = typeInfo<DiffResponse<DeviceAccountDto>>()
) {

    /**
     * An empty companion still lets extensions be declared on DeviceAccountApi.Companion.
     */
    companion object
}
