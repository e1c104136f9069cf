/*
 * Implements ReadApi over HTTP by POSTing QueryRequest bodies to the endpoint's "/query" path
 * through the shared BaseKtorHttpHelper. The type infos given to the constructor fix the concrete
 * DTO type for decoding. list and getByIds decode with listTypeInfo, while listIds decodes a
 * PagingList of IdVersionObject whatever T is.
 */
package io.dorbenor.shared.http.ktor

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.IdVersionObject
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.http.apiCalls.ReadApi
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo

public abstract class KtorReadApi<T : BaseDTO>(
    public val httpHelper: BaseKtorHttpHelper,
    apiEndpoint: String,
    typeInfo: TypeInfo,
    pagingListTypeInfo: TypeInfo,
    diffResponseTypeInfo: TypeInfo,
) : ReadApi<T> {
    /**
     * For KtorRestApiBase subclasses this already ends in "/rest", for example
     * "foreign-accounts/rest".
     */
    public open val baseUrl: String = apiEndpoint
    public open val typeInfo: TypeInfo = typeInfo
    public open val listTypeInfo: TypeInfo = pagingListTypeInfo
    public open val diffTypeInfo: TypeInfo = diffResponseTypeInfo

    /**
     * Sends the same query as list, but with onlyIds set to true, and decodes the result as
     * IdVersionObject entries rather than full DTOs.
     */
    public open fun listIds(
        start: Int,
        limit: Int,
        criteria: List<QueryCriterion>,
        sortOrder: List<SortOrder>
    ): Operation<PagingList<IdVersionObject>> {
        // Unlike list, this passes the JSON content type, an empty query map and bodyType
        // explicitly, so the helper knows how to serialize the QueryRequest.
        return httpHelper.performCall(
            baseUrl = arrayOf("$baseUrl/query"),
            method = HttpMethod.Post,
            body = QueryRequest(start, limit, criteria, sortOrder, true),
            contentType = ContentType.Application.Json,
            queryParameters = emptyMap(),
            bodyType = typeInfo<QueryRequest>(),
            typeInfo = typeInfo<PagingList<IdVersionObject>>(),
        )
    }

    override fun list(
        start: Int,
        limit: Int,
        criteria: List<QueryCriterion>,
        sortOrder: List<SortOrder>
    ): Operation<PagingList<T>> {
        // The QueryRequest keeps onlyIds at its default of false, and the response is decoded with
        // listTypeInfo into a PagingList of T.
        return httpHelper.performCall(
            baseUrl = arrayOf("$baseUrl/query"),
            method = HttpMethod.Post,
            body = QueryRequest(start, limit, criteria, sortOrder),
            typeInfo = listTypeInfo,
        )
    }

    override fun getByIds(idList: List<String>): Operation<PagingList<T>> {
        // For an empty id list, it returns an empty PagingList right away and makes no HTTP call.
        if (idList.isEmpty()) {
            return Operation.just(PagingList())
        }
        // start, limit and sortOrder are null, so the body holds only one criterion; for example,
        // ids [a, b] give ID IN [a, b].
        return httpHelper.performCall(
            baseUrl = arrayOf("$baseUrl/query"),
            method = HttpMethod.Post,
            body = QueryRequest(
                criteria = listOf(
                    QueryCriterion.of(field = EntityObjectField.ID, operator = Operator.IN, value = idList)
                ),
                sortOrder = null,
                start = null,
                limit = null
            ),
            typeInfo = listTypeInfo,
        )
    }

}
