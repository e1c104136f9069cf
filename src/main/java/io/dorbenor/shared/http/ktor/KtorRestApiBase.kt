package io.dorbenor.shared.http.ktor

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.http.apiCalls.RestBaseApi
import io.ktor.util.reflect.TypeInfo

/**
 * "/rest" is appended to the given base URL, so "foreign-accounts" becomes "foreign-accounts/rest"
 * and queries post to "foreign-accounts/rest/query".
 */
public abstract class KtorRestApiBase<T : BaseDTO>(
    httpHelper: BaseKtorHttpHelper,
    baseUrl: String,
    typeInfo: TypeInfo,
    listTypeInfo: TypeInfo,
    diffTypeInfo: TypeInfo,
) : KtorReadApi<T>(
    httpHelper = httpHelper,
    baseUrl = "$baseUrl/rest",
    typeInfo = typeInfo,
    listTypeInfo = listTypeInfo,
    diffTypeInfo = diffTypeInfo
), RestBaseApi<T> {

}
