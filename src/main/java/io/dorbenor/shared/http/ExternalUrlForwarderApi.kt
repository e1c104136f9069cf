/*
 * Sends POST requests with JSON bodies to the external-source dropdown and validation routes
 * through the shared HTTP helper, and returns each result as an Operation. Both dropdown lookups,
 * by search text or by ids, hand a request-building lambda to getExternalDropdownSourceBase. That
 * method reads the external URL configuration id from the field's display hints and then calls
 * getDropDown. A missing id becomes a failed Operation, not a thrown exception.
 */
package io.dorbenor.shared.http

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceRequest
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceResponse
import io.dorbenor.shared.domain.dtos.externalValidation.ExternalValidationRequest
import io.dorbenor.shared.domain.dtos.externalValidation.ExternalValidationResponse
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.utils.extensions.emptyToNull
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod

class ExternalUrlForwarderApi(private val httpHelper: BaseKtorHttpHelper) {

    /**
     * Relative path shared by both routes, so changing it moves the dropdown and validation calls
     * together.
     */
    val baseUrl: String = "external-source"

    /**
     * Every dropdown request is sent from here; both lookup variants arrive after the
     * configuration id has been resolved.
     */
    fun getDropDown(request: ExternalDropdownSourceRequest): Operation<ExternalDropdownSourceResponse> {
        return httpHelper.performCall(
            "$baseUrl/dropdown", method = HttpMethod.Post, body = request, contentType = ContentType.Application.Json,
        )
    }

    /**
     * additionalData may be null and is passed into the request unchanged.
     */
    fun getExternalValidation(
        value: Attribute,
        companyId: String,
        externalConfigId: String,
        additionalData: Map<String, String>?
        ): Operation<ExternalValidationResponse> {
        // The arguments to ExternalValidationRequest are positional, so their order here must
        // match its constructor.
        return httpHelper.performCall(
            "$baseUrl/validation",
            method = HttpMethod.Post,
            body = ExternalValidationRequest(
                value,
                companyId,
                externalConfigId,
                additionalData
            ),
            contentType = ContentType.Application.Json
        )
    }

    /**
     * Fetches entries for known ids with search set to null; offset and limit are passed on
     * unchanged, including null.
     */
    fun getExternalDropdownSourceByIds(
        ids: List<String>,
        companyId: String,
        field: DynamicType<*>,
        offset: Int?,
        limit: Int?,
    ): Operation<ExternalDropdownSourceResponse> =
        getExternalDropdownSourceBase(field) { externalUrlConfigurationId ->
            ExternalDropdownSourceRequest(
                search = null,
                ids = ids,
                companyId = companyId,
                externalUrlConfigId = externalUrlConfigurationId,
                offset = offset,
                limit = limit
            )
        }

    /**
     * Free-text variant: ids is not set, so the request's own default for it applies.
     */
    fun getExternalDropdownSource(
        search: String?,
        companyId: String,
        field: DynamicType<*>,
        offset: Int?,
        limit: Int?,
    ): Operation<ExternalDropdownSourceResponse> =
        getExternalDropdownSourceBase(field) { externalUrlConfigurationId ->
            ExternalDropdownSourceRequest(
                search = search,
                companyId = companyId,
                externalUrlConfigId = externalUrlConfigurationId,
                offset = offset,
                limit = limit,
            )
        }

    /**
     * Example: with display hints ["READONLY", "EXTERNAL_DROPDOWN_SOURCE:cfg7"], find picks the
     * second hint, the prefix is cut off and "cfg7" is passed to buildRequest; only the first
     * matching hint is considered.
     */
    fun getExternalDropdownSourceBase(
        field: DynamicType<*>,
        buildRequest: (String) -> ExternalDropdownSourceRequest
    ): Operation<ExternalDropdownSourceResponse> {
        // the external url configuration id follows the "EXTERNAL_DROPDOWN_SOURCE:" prefix of the display hint
        val option =
            field.displayHints.find { it.startsWith("EXTERNAL_DROPDOWN_SOURCE:") }
                ?.substring("EXTERNAL_DROPDOWN_SOURCE:".length)
                ?.emptyToNull()
        // With no usable id, buildRequest is never called and no HTTP request is made.
        return if (option == null) {
            Operations.error(IllegalStateException("field must contain displayHint 'EXTERNAL_DROPDOWN_SOURCE:' with appended externalUrlConfig id"))
        } else {
            getDropDown(buildRequest(option))
        }
    }
}
