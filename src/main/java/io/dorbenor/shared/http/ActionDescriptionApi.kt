/*
 * Binds the generic KtorRestApiBase to action descriptions under the action-descriptions path. It
 * passes type info for three response shapes: a single DTO, a paged list and a diff response. Each
 * typeInfoImpl pairs the Java type and KType, which keep generic arguments, with the raw KClass.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfoImpl

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The opt-in is required because typeOf(...).javaType is experimental standard library API.
 */
@OptIn(ExperimentalStdlibApi::class)
class ActionDescriptionApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<ActionDescriptionDTO>(
    httpHelper,
    "action-descriptions",
    typeInfoImpl(typeOf<ActionDescriptionDTO>().javaType, ActionDescriptionDTO::class, typeOf<ActionDescriptionDTO>()),
    typeInfoImpl(typeOf<PagingList<ActionDescriptionDTO>>().javaType, PagingList::class, typeOf<PagingList<ActionDescriptionDTO>>()),
    typeInfoImpl(typeOf<DiffResponse<ActionDescriptionDTO>>().javaType, DiffResponse::class, typeOf<DiffResponse<ActionDescriptionDTO>>()),
)
