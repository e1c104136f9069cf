/*
 * Binds the generic REST client to ForeignAccountDTO by passing the endpoint and type infos for
 * single items, paging lists and diff responses. KtorRestApiBase then turns "foreign-accounts"
 * into "foreign-accounts/rest", so queries go to "foreign-accounts/rest/query".
 */
package io.dorbenor.shared.http.foreignAccounts

import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.http.DiffResponse
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

public class ForeignAccountApi(
    httpHelper: BaseKtorHttpHelper,
) :
    KtorRestApiBase<ForeignAccountDTO>(
        httpHelper,
        apiEndpoint = "foreign-accounts",
        typeInfo = typeInfo<ForeignAccountDTO>(),
        pagingListTypeInfo = typeInfo<PagingList<ForeignAccountDTO>>(),
        diffResponseTypeInfo = typeInfo<DiffResponse<ForeignAccountDTO>>()
    )
