/*
 * Binds the Ktor REST base to DocumentTypeApiDTO at the document-types endpoint; all behaviour
 * comes from KtorRestApiBase.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

/**
 * The three typeInfo values give the single, paged and diff payload types with their generic
 * arguments intact.
 */
class DocumentTypeApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<DocumentTypeApiDTO>(
    httpHelper = httpHelper,
    apiEndpoint = "document-types",
    typeInfo = typeInfo<DocumentTypeApiDTO>(),
    pagingListTypeInfo = typeInfo<PagingList<DocumentTypeApiDTO>>(),
    diffResponseTypeInfo = typeInfo<DiffResponse<DocumentTypeApiDTO>>()
)
