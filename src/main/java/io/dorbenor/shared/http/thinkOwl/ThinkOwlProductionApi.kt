/*
 * Implements ThinkOwlApi by sending each lookup as a POST through the shared BaseKtorHttpHelper,
 * with the company and other identifiers carried in a serializable request body. Every path is
 * built under one common prefix. Case and customer lookups return the decoded response as it is.
 * The two field lookups decode a wrapper response and map it down to its single value or its map
 * of values.
 */
package io.dorbenor.shared.http.thinkOwl

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.ktor.http.HttpMethod

class ThinkOwlProductionApi(
    val httpHelper: BaseKtorHttpHelper,
): ThinkOwlApi {
    /**
     * Prefix shared by every request path below.
     */
    private val baseUrl = "client-thinkowl"

    override fun getCase(companyId: String, caseId: String): Operation<ClientThinkOwlCase?> {
        return httpHelper.performCall<ClientThinkOwlCase?>(path = "$baseUrl/case",
            method = HttpMethod.Post,
            body = ThinkOwlCaseRequest(
                companyId,
                caseId,
            ))
    }

    override fun getCaseField(companyId: String, caseId: String, fieldId: String): Operation<String?> {
        // The response type is not nullable here; only the extracted field value may be null.
        return httpHelper.performCall<ThinkOwlCaseFieldResponse>(path = "$baseUrl/case-field",
            method = HttpMethod.Post,
            body = ThinkOwlCaseFieldRequest(
                companyId,
                caseId,
                fieldId
            )
        ).map { it.value }
    }

    override fun getCaseFields(companyId: String, caseId: String, fieldIds: List<String>): Operation<Map<String, String?>> {
        return httpHelper.performCall<ThinkOwlCaseFieldsResponse>(path = "$baseUrl/case-fields",
            method = HttpMethod.Post,
            body = ThinkOwlCaseFieldsRequest(
                companyId,
                caseId,
                fieldIds
            )
        ).map { it.values }
    }

    override fun getCustomer(companyId: String, caseId: String): Operation<ThinkOwlCustomer?> {
        // Unlike the other calls, caseId travels in the path and only companyId goes in the body.
        return httpHelper.performCall<ThinkOwlCustomer?>(path = "$baseUrl/case/$caseId/customer",
            method = HttpMethod.Post,
            body = ThinkOwlCustomerRequest(
                companyId,
            )
        )
    }

    override fun getCustomerFromCustomerId(companyId: String, customerId: String): Operation<ThinkOwlCustomer?> {
        return httpHelper.performCall<ThinkOwlCustomer?>(path = "$baseUrl/customer",
            method = HttpMethod.Post,
            body = ThinkOwlCustomerRequestFromCustomerId(
                companyId,
                customerId,
            )
        )
    }
}
