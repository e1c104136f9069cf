/*
 * Binds the generic REST base to the "company-connection-settings" resource and the
 * connection-setting DTO types. It adds one lookup of a setting by company id and setting id.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

class CompanyConnectionSettingApi(httpHelper: BaseKtorHttpHelper) :
    KtorRestApiBase<CompanyConnectionSettingDTO>(
        httpHelper,
        "company-connection-settings",
        typeInfo<CompanyConnectionSettingDTO>(),
        typeInfo<PagingList<CompanyConnectionSettingDTO>>(),
        typeInfo<DiffResponse<CompanyConnectionSettingDTO>>()
    ) {

    /**
     * Both ids become path segments under this API's base path: companyId "c1" and
     * companySettingId "s2" give "…/for-company/c1/s2".
     */
    fun getForCompany(companyId: String, companySettingId: String): Operation<CompanyConnectionSettingDTO> {
        // The ids are placed into the path as given, and this method applies no encoding to them.
        return httpHelper.performCall("$baseUrl/for-company/$companyId/$companySettingId")
    }
}
