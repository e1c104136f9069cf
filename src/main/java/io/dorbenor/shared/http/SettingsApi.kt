/*
 * Binds the shared Ktor REST base to the "settings" path for setting DTOs.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

/**
 * Single items decode as SettingApiDTO<Any>, but pages and diffs decode only as BaseDTO.
 */
class SettingsApi(
  httpHelper: BaseKtorHttpHelper,
) : KtorRestApiBase<SettingApiDTO<Any>>(
  httpHelper,
  "settings",
  typeInfo<SettingApiDTO<Any>>(),
  typeInfo<PagingList<BaseDTO>>(),
  typeInfo<DiffResponse<BaseDTO>>()
)
