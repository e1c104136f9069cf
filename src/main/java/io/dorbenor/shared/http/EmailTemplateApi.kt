/*
 * Binds the Ktor REST base to MultilangEmailTemplateDTO and, unlike its siblings, overrides
 * baseUrl.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.company.email.MultilangEmailTemplateDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class EmailTemplateApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<MultilangEmailTemplateDTO>(
    httpHelper = httpHelper,
    apiEndpoint = "email-templates",
    typeInfo = typeInfo<MultilangEmailTemplateDTO>(),
    pagingListTypeInfo = typeInfo<PagingList<MultilangEmailTemplateDTO>>(),
    diffResponseTypeInfo = typeInfo<DiffResponse<MultilangEmailTemplateDTO>>()
) {
    /**
     * This override adds /rest, while the apiEndpoint passed to the base stays email-templates, so
     * the two values differ.
     */
    override val baseUrl: String = "email-templates/rest"
}
