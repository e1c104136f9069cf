/*
 * Binds KtorRestApiBase to action groups under the action-group path. It supplies type info for a
 * single ActionGroupDTO, a PagingList of them and a DiffResponse of them, so that generic
 * arguments survive beyond the raw classes.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfoImpl

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The opt-in covers the experimental javaType conversion used in the arguments below.
 */
@OptIn(ExperimentalStdlibApi::class)
class ActionGroupApi(httpHelper: BaseKtorHttpHelper) : KtorRestApiBase<ActionGroupDTO>(
    httpHelper,
    "action-group",
    typeInfoImpl(typeOf<ActionGroupDTO>().javaType, ActionGroupDTO::class, typeOf<ActionGroupDTO>()),
    typeInfoImpl(typeOf<PagingList<ActionGroupDTO>>().javaType, PagingList::class, typeOf<PagingList<ActionGroupDTO>>()),
    typeInfoImpl(typeOf<DiffResponse<ActionGroupDTO>>().javaType, DiffResponse::class, typeOf<DiffResponse<ActionGroupDTO>>()),
)
