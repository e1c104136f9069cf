/*
 * Binds the Ktor REST base to DocumentTypeSchemeDTO at document-type-schemes; the DTO comes from
 * the dynamic attributes schema package, not the shared domain DTOs.
 */
package io.dorbenor.shared.http

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

/**
 * Adds no members beyond the base.
 */
class DocumentTypeSchemeApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<DocumentTypeSchemeDTO>(
    httpHelper = httpHelper,
    apiEndpoint = "document-type-schemes",
    typeInfo = typeInfo<DocumentTypeSchemeDTO>(),
    pagingListTypeInfo = typeInfo<PagingList<DocumentTypeSchemeDTO>>(),
    diffResponseTypeInfo = typeInfo<DiffResponse<DocumentTypeSchemeDTO>>()
)
