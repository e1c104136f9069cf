/*
 * Routes company-actions deep links to the company services screen of CompanyInfoActivity.
 * isEntityValid needs three things: a companyId entry, the link's own validity, and confirmation
 * from CheckEntityExistsUseCase that a Company with that id exists. handle then builds the intent
 * and emits one NavigateTo on the handler's subject.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.views.companies.CompanyInfoActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class CompanyServicesLinkHandler(
        private val context: Context,
        private val entityExistsUseCase: CheckEntityExistsUseCase
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // handle assumes companyId is present. Without it the !! throws a NullPointerException,
        // whereas isEntityValid returns false for the same link.
        CompanyInfoActivity.getIntentForCompanyServices(context, deepLink.information["companyId"]!!).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(deepLink.toString())
            publishSubject.onNext(LinkHandlerState.NavigateTo(this, CompanyInfoActivity::class.java))
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        // The elvis return makes a link with no companyId invalid before any existence lookup
        // runs.
        val companyId: String = deepLink.information["companyId"] ?: return false

        // && short-circuits, so the existence check is skipped when the link itself is invalid.
        return deepLink.isValid && entityExistsUseCase.doesEntityExist(Company::class, companyId)
    }

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.COMPANY_ACTIONS
    }
}
