/*
 * Wraps two calls on one path: a POST whose response is read as ICalInformation, and a DELETE that
 * yields only a Boolean.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.ical.ICalInformation
import io.ktor.http.HttpMethod

class ICalApi(
    private val httpHelper: BaseKtorHttpHelper,
    val baseUrl: String = "ical",
) {
    fun getOrCreateSubscription(): Operation<ICalInformation>
    = httpHelper.performCall(baseUrl, ICalInformation::class, method=HttpMethod.Post)

    fun deleteSubscription(): Operation<Boolean>
    = httpHelper.performSimpleCall(baseUrl, method=HttpMethod.Delete)
}
