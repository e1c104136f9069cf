/*
 * Extends the generic REST base for the "companies" resource and passes it the type info needed to
 * decode single items, paged lists and diff responses. It adds three calls, each returning an
 * Operation: a public company search, a POST that updates the public profile, and a fetch of an
 * external company that sends Basic auth from the injected provider.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import io.dorbenor.shared.domain.dtos.PublicCompanyApiDTO
import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLParameter
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.Serializable

class CompanyApi(httpHelper: BaseKtorHttpHelper, val clientAuthInfoProvider: ClientAuthInfoProvider) :
    KtorRestApiBase<CompanyApiDTO>(
        httpHelper,
        "companies",
        typeInfo<CompanyApiDTO>(),
        typeInfo<PagingList<CompanyApiDTO>>(),
        typeInfo<DiffResponse<CompanyApiDTO>>()
    ) {

    fun searchCompany(query: String, offset: Int = 0, limit: Int = 10): Operation<PagingList<PublicCompanyApiDTO>> {
        // Only the query text is URL-encoded, with spaces turned into plus signs. Offset and limit
        // are inserted as numbers, so query "a b" with the defaults gives
        // "?query=a+b&offset=0&limit=10".
        val queryString = listOf(
            "query" to query.encodeURLParameter(true),
            "offset" to offset,
            "limit" to limit,
        ).joinToString(prefix = "?", separator = "&") { (key, value) ->
            "$key=$value"
        }
        return httpHelper.performCall<JSONCompanySearchResult>(
            "companies/public${queryString}",
        ).map {
            // The response's totalCount is dropped, and only the companies list goes into the
            // PagingList.
            PagingList(it.companies.toMutableList())
        }
    }

    @Serializable
    data class JSONCompanySearchResult(val companies: List<PublicCompanyApiDTO>, val totalCount: Int)

    fun updatePublicProfile(dto: CompanyApiDTO): Operation<CompanyApiDTO> {
        return httpHelper.performCall("companies/update-public-profile", method = HttpMethod.Post, body = dto)
    }

    fun getExternalCompany(id: String): Operation<ConfiguredCompanyDTO> {
        return httpHelper.buildCall(
            listOf("companies", "external", id),
            method = HttpMethod.Get,
        ) {
            accept(ContentType.Application.Json)
        }.also {
            // The Authorization header is added to the built request before it is sent, using the
            // provider's token on each call.
            it.headers["Authorization"] = "Basic ${clientAuthInfoProvider.getBasicAuthToken()}"
        }.let {
            Operations.fromSuspended {
                httpHelper.call(it, typeInfo<ConfiguredCompanyDTO>())
            }
        }
    }

}
