/*
 * Builds "send to tax service" actions for a document from the user's stored tax accounts.
 * createDynamicActions first checks a config option and team permissions, then queries storage for
 * TAXES accounts and passes them to createActions. A document with no export records gets one
 * action per licensed service that has an account. A document that already has export records gets
 * at most one action, for the account whose export failed. Every action comes from createAction,
 * which opens a deep link to that document's tax-service screen.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.ForeignAccountAttributes
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.core.enums.attributeTypes.ForeignAccountField
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.limit.licences.TaxLicenses
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.domain.taxes.license
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.ForeignAccountType
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.shared.utils.actionConditions
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.tracking.MixpanelKeys

public class TaxAccountExportActionCreator(private val accountStorage: StorageService<ForeignAccountDTO>,
                                           private val configProvider: ApplicationConfigProvider,
                                           private val userHelper: UserHelper,
                                           private val licenseVerifyService: LicenseVerifyService) : PermissionRespectingActionCreator() {
    override val dependencies: Set<DynamicActionCreatorType>
        get() = emptySet()

    override val creatorType: DynamicActionCreatorType
        get() = DynamicActionCreatorType.TAX_ACCOUNT_EXPORT_ACTION_CREATOR

    // remote account id of the first tax export that was not successful
    private val DocumentApiDTO.failedTaxAccountId: String?
        get() = attributes[DocumentExportInformationTypeContainer.taxesExportType]
            ?.find { attribute: ComposedAttribute -> attribute[DocumentExportInformationTypeContainer.successful] == false }
            ?.get(DocumentExportInformationTypeContainer.remoteAccountId)

    /**
     * True as soon as the document holds at least one tax-export record, whether that export
     * succeeded or failed; a missing attribute counts as not exported.
     */
    private val DocumentApiDTO.isExportedToAnyTaxService: Boolean
        get() = !attributes[DocumentExportInformationTypeContainer.taxesExportType].isNullOrEmpty()

    override fun createDynamicActions(document: DocumentApiDTO,
                                      dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        // A user who is not a team member passes on the config option alone, while a team member
        // also needs EXPORT_TO_TAXSERVICE; if either check fails, no storage query runs.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.TAX_SERVICES) && (!userHelper.isTeamMember || userHelper.teamMemberPermissions.contains(Permissions.Teams.EXPORT_TO_TAXSERVICE))) {
            // Only accounts of type TAXES are fetched, so each is cast to TaxesAccountDTO before
            // the actions are built; that cast assumes the storage holds no other class under that
            // type.
            accountStorage.query()
                .addCriteria(QueryCriterion.equal(ForeignAccountField.ACCOUNT_TYPE, ForeignAccountType.TAXES))
                .filter()
                .map { result: PagingList<ForeignAccountDTO> ->
                    createActions(document, result.map { it as TaxesAccountDTO })
                }
        } else {
            Operations.just(emptyList())
        }
    }

    private fun createActions(document: DocumentApiDTO,
                              accounts: List<TaxesAccountDTO>): List<DynamicAction> {
        // With no tax accounts there is nothing to link to, so both branches below are skipped.
        if (accounts.isEmpty()) return emptyList()
        val actions: MutableList<DynamicAction?> = mutableListOf()
        // This choice is exclusive: an exported document never gets the per-service actions, even
        // for services it was not exported to.
        if (document.isExportedToAnyTaxService) {
            // document was already exported: only offer an action for the account whose export failed
            actions.add(createFailedAccountAction(accounts, document))
        } else {
            // Services are checked in a fixed order (AGENDA, DATEV, LEXOFFICE, SEVDESK), which
            // sets the list order; a licensed service with no matching account adds null.
            if (licenseVerifyService.isAllowed(TaxLicenses.AGENDA)) {
                actions.add(createUniqueAction(accounts, document, TaxService.AGENDA))
            }
            if (licenseVerifyService.isAllowed(TaxLicenses.DATEV)) {
                actions.add(createUniqueAction(accounts, document, TaxService.DATEV))
            }
            if (licenseVerifyService.isAllowed(TaxLicenses.LEXOFFICE)) {
                actions.add(createUniqueAction(accounts, document, TaxService.LEXOFFICE))
            }
            if (licenseVerifyService.isAllowed(TaxLicenses.SEVDESK)) {
                actions.add(createUniqueAction(accounts, document, TaxService.SEVDESK))
            }
        }
        // Drops the nulls added for licensed services without an account, or for a failed export
        // with no matching account.
        return actions.filterNotNull()
    }

    /**
     * Returns null unless every step resolves: a failed export record exists, an account has that
     * remote id, the account has a tax service, the service maps to a license, and that license is
     * allowed. For example, a document whose exports all have successful == true yields no failed
     * id and so null.
     */
    private fun createFailedAccountAction(accounts: List<TaxesAccountDTO>, document: DocumentApiDTO): DynamicAction? {
        document.failedTaxAccountId?.let { failedTaxAccountId ->
            return accounts.find { it.remoteAccountId == failedTaxAccountId }
                ?.let { taxesAccountDTO ->
                    taxesAccountDTO.taxService?.let taxService@{ taxService ->
                        val license: FeatureKey<BooleanLicense> = taxService.license ?: return null
                        if (!licenseVerifyService.isAllowed(license)) return null
                        return createAction(document, taxesAccountDTO)
                    }
                }
        }
        return null
    }

    private fun createUniqueAction(accounts: List<TaxesAccountDTO>, document: DocumentApiDTO,
                                   type: TaxService): DynamicAction? {
        // Uses only the first account of the given service, so a second account of the same
        // service never gets its own action.
        return accounts.find { it.taxService == type }
            ?.let {
                createAction(document, it)
            }
    }

    private fun createAction(document: DocumentApiDTO, account: TaxesAccountDTO): DynamicAction {
        val actionName = account.taxService.configuration.displayName
        val iconId = account.taxService.configuration.iconId
        // The path carries the document id and the service's enum name in lower case, e.g. DATEV
        // becomes "datev".
        val deepLink: DeepLink = DorbenorDeepLinkBuilder.create().documents()
            .forDocument(document.id)
            .taxServices()
            .withService(account.taxService.name.lowercase()).build()

        return DynamicAction(
            "action.openDeepLink",
            StaticLogo(iconId, backgroundColor = "#ffffff"),
            actionName
        ).apply {
            // Both the description and the display conditions come from the account itself, so two
            // documents share them for the same account.
            description = account[ForeignAccountAttributes.EXPORT_ACTION_DESCRIPTION]
            setParameter("deepLink", deepLink.toString())
            conditions = account.actionConditions()
            priority = 85
            // The tracking properties tag every action with the same type "send-to-taxservice" and
            // tell services apart by display name.
            trackEventProperties = mapOf(
                MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key.to("send-to-taxservice"),
                MixpanelKeys.Client.TAX_SERVICE_TRACKING_KEY.key.to(actionName)
            )
        }
    }

    /**
     * Like the unarchive creator, this one declares EDIT as its required document action.
     */
    override val requiredActions: List<DocumentAction> = listOf(DocumentAction.EDIT)

    companion object
}
