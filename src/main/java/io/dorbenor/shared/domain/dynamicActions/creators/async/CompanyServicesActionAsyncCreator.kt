/*
 * Offers one deep-link action per distinct enterprise company linked to a document's sender or
 * receiver. It implements AsyncDynamicActionCreator directly, with no required document actions.
 * Each contact id is resolved to a contact and then to its company through two storages. The
 * results are combined, companies with the same id are kept once, and non-enterprise or missing
 * companies are dropped.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.tracking.MixpanelKeys

class CompanyServicesActionAsyncCreator(
    private val configProvider: ApplicationConfigProvider,
    private val companyStorage: StorageService<CompanyApiDTO>,
    private val contactStorage: StorageService<ContactApiDTO>
) : AsyncDynamicActionCreator {
    override val creatorType = DynamicActionCreatorType.COMPANY_SERVICES_ACTION_ASYNC_CREATOR

    override val dependencies = setOf<DynamicActionCreatorType>()

    override fun createActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        // If both sender and receiver ids are null, or the option is off, the result is an empty
        // list with no storage access.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.COMPANY_SERVICES) && !(document.senderId == null && document.receiverId == null)) {

            // Sender and receiver are looked up independently. Companies are then kept once per
            // company id, so two ids that lead to the same company yield a single action.
            Operations.combineAll(
                fetchCompany(document.senderId),
                fetchCompany(document.receiverId)
            ).map { companies ->
                companies.distinctBy { it?.id }.mapNotNull {
                    // createCompanyAction returns null for a missing or non-enterprise company, so
                    // mapNotNull removes those entries.
                    createCompanyAction(document, it)
                }
            }
        } else {
            Operations.just(emptyList())
        }
    }

    fun createCompanyAction(
        document: DocumentApiDTO,
        company: CompanyApiDTO?
    ): DynamicAction? {
        // Returns null unless a company is present and counts as an enterprise company.
        return if (company != null && isEnterpriseCompany(company)) {
            val deepLink = DorbenorDeepLinkBuilder
                .create()
                .documents()
                .forDocument(document.id)
                .companyActions()
                .withCompany(company.id)
                .build()

            DynamicAction("action.openDeepLink", CompanyLogo(company.id), company.companyName).apply {
                set("COMPANY_ID_PARAM", company.id)
                set("deepLink", deepLink.toString())
                // Priority 100 is the highest among the creators here.
                priority = 100
                trackEventProperties = mapOf(
                    MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "company-actions",
                    MixpanelKeys.Client.COMPANY_ID.key to company.id
                )
            }
        } else {
            null
        }
    }

    /**
     * A company qualifies either by its enterpriseCustomer flag or by matching the configured
     * Dorbenor company id, even when that flag is false.
     */
    fun isEnterpriseCompany(company: CompanyApiDTO): Boolean {
        return company.enterpriseCustomer || company.id == configProvider.getOption(
            StaticCompanyIds.DORBENOR_COMPANY_ID
        )
    }

    /**
     * Two-step lookup: contact id leads to the contact, then its companyId leads to the company. A
     * null id, a missing contact or a contact without companyId each give Operations.nothing()
     * instead of a company lookup.
     */
    fun fetchCompany(contactId: String?): Operation<CompanyApiDTO?> {
        return if (contactId == null) {
            Operations.nothing()
        } else {
            contactStorage.get(contactId).flatMap { contact ->
                contact?.companyId?.let { companyStorage.get(it) }
                    ?: Operations.nothing()
            }
        }
    }

    companion object
}
