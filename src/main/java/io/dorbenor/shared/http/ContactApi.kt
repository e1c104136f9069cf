/*
 * Gives typed HTTP access to contact records on a shared Ktor REST base, which gets the "contacts"
 * resource name and type descriptors for one contact, a paged list and a diff response. Added
 * calls either go straight through the helper's performCall or reuse the inherited list with a
 * filter. The file-wide opt-in is needed for typeOf(...).javaType.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.core.enums.attributeTypes.ContactField
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.dorbenor.shared.storage.query.QueryCriterion
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfoImpl
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Each descriptor pairs the Java type, raw class and full Kotlin type, so generic arguments like
 * ContactApiDTO inside PagingList are kept.
 */
class ContactApi(
    httpHelper: BaseKtorHttpHelper,
) : KtorRestApiBase<ContactApiDTO>(
        httpHelper,
        "contacts",
        typeInfoImpl(typeOf<ContactApiDTO>().javaType, ContactApiDTO::class, typeOf<ContactApiDTO>()),
        typeInfoImpl(
            typeOf<PagingList<ContactApiDTO>>().javaType,
            PagingList::class,
            typeOf<PagingList<ContactApiDTO>>(),
        ),
        typeInfoImpl(
            typeOf<DiffResponse<ContactApiDTO>>().javaType,
            DiffResponse::class,
            typeOf<DiffResponse<ContactApiDTO>>(),
        ),
    ) {
    /**
     * Posts the DTO as JSON to a fixed path and decodes the reply as a ContactApiDTO.
     */
    fun updatePublicProfile(dto: ContactApiDTO): Operation<ContactApiDTO> =
        httpHelper.performCall(
            "contacts/update-public-profile",
            HttpMethod.Post,
            dto,
            ContentType.Application.Json,
            emptyMap(),
            requestTypeInfo =
                typeInfoImpl(
                    typeOf<ContactApiDTO>().javaType,
                    ContactApiDTO::class,
                    typeOf<ContactApiDTO>(),
                ),
            returnTypeInfo =
                typeInfoImpl(
                    typeOf<ContactApiDTO>().javaType,
                    ContactApiDTO::class,
                    typeOf<ContactApiDTO>(),
                ),
        )

    /**
     * Filters the inherited list by equality on the company field; the defaults ask for 100
     * entries from offset 0.
     */
    fun getContactsForCompany(
        companyId: String,
        start: Int = 0,
        limit: Int = 100,
    ): Operation<PagingList<ContactApiDTO>> =
        list(
            start = start,
            limit = limit,
            criteria = listOf(QueryCriterion.equal(ContactField.COMPANY, companyId)),
        )
}
