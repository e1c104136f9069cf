/*
 * Builds the tag REST client from KtorRestApiBase, using the "tags" path and type info for a
 * single tag, a paging list and a diff response.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class TagApi(
    httpHelper: BaseKtorHttpHelper
) : KtorRestApiBase<TagApiDTO>(
    httpHelper,
    "tags",
    typeInfo<TagApiDTO>(),
    typeInfo<PagingList<TagApiDTO>>(),
    typeInfo<DiffResponse<TagApiDTO>>(),
)
