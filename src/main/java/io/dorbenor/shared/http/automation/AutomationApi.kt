/*
 * Declares the automation REST client by giving the shared Ktor base its path and its response
 * types.
 */
package io.dorbenor.shared.http.automation

import io.dorbenor.shared.domain.automations.Automation
import io.dorbenor.shared.http.DiffResponse
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

/**
 * typeInfo keeps generic arguments such as PagingList<Automation>, which a plain class reference
 * would lose to erasure.
 */
class AutomationApi(
	httpHelper: BaseKtorHttpHelper
) : KtorRestApiBase<Automation>(
	httpHelper,
	"automations",
	typeInfo<Automation>(),
	typeInfo<PagingList<Automation>>(),
	typeInfo<DiffResponse<Automation>>()
)
