/*
 * Binds the shared Ktor REST base to the "reminders" path, using reminder DTO types for single
 * items, pages and diffs.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class ReminderApi(
  httpHelper: BaseKtorHttpHelper,
) : KtorRestApiBase<ReminderApiDTO>(
  httpHelper,
  "reminders",
  typeInfo<ReminderApiDTO>(),
  typeInfo<PagingList<ReminderApiDTO>>(),
  typeInfo<DiffResponse<ReminderApiDTO>>()
)
