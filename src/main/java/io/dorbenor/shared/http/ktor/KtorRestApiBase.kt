/*
 * Extends KtorReadApi for REST resources by adding "/rest" to the endpoint before it becomes
 * baseUrl. It adds reified helpers that infer the response type, and the body type where there is
 * one, for calls on any path.
 */
package io.dorbenor.shared.http.ktor

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.http.apiCalls.RestBaseApi
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo

public abstract class KtorRestApiBase<T : BaseDTO>(
    httpHelper: BaseKtorHttpHelper,
    apiEndpoint: String,
    typeInfo: TypeInfo,
    pagingListTypeInfo: TypeInfo,
    diffResponseTypeInfo: TypeInfo,
) : KtorReadApi<T>(
    httpHelper = httpHelper,
    apiEndpoint = "$apiEndpoint/rest",
    typeInfo = typeInfo,
    pagingListTypeInfo = pagingListTypeInfo,
    diffResponseTypeInfo = diffResponseTypeInfo
), RestBaseApi<T> {

    /**
     * urlPart is the whole path below the API root, not a path under baseUrl.
     */
    internal inline fun <reified R> get(urlPart: String): Operation<R> = httpHelper.performCall(urlPart)

    /**
     * Sends a POST with no body. As with get, urlPart is passed as-is, and the response type R is
     * fixed at the call site.
     */
    internal inline fun <reified R> post(urlPart: String): Operation<R> = httpHelper.performCall(urlPart, HttpMethod.Post)

    /**
     * Both R and B are reified, so typeInfo<B>() can describe the body for serialization.
     */
    internal inline fun <reified R, reified B> postUsingBody(urlPart: String, body: B): Operation<R> =
        httpHelper.performCall(urlPart, HttpMethod.Post, body, requestTypeInfo = typeInfo<B>())
}
