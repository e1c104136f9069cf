/*
 * Sets up KtorRestApiBase for the modules path with type info for a single MessageBundleDTO and
 * for a PagingList and a DiffResponse of it.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.communication.MessageBundleDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class ModuleApi(httpHelper: BaseKtorHttpHelper) :
    KtorRestApiBase<MessageBundleDTO>(httpHelper, "modules", typeInfo<MessageBundleDTO>(),typeInfo<PagingList<MessageBundleDTO>>(),typeInfo<DiffResponse<MessageBundleDTO>>()) {
}
