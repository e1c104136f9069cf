/*
 * Decides whether a document gets a rescan action and builds it. createDynamicActions tests a
 * configuration option, the edit-documents license and the document's status, then wraps either
 * the single action from createRescanAction or an empty list in an Operation. The action opens a
 * deep link to this document's rescan screen and carries a logo coloured from configuration, a
 * localized label and a tracking property.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

class RescanActionAsyncCreator(
    val i18NHelper: I18NHelper,
    val configProvider: ApplicationConfigProvider,
    val licenseVerifyService: LicenseVerifyService
): PermissionRespectingActionCreator() {
    override val creatorType: DynamicActionCreatorType = DynamicActionCreatorType.RESCAN_ACTION_ASYNC_CREATOR
    /**
     * EDIT is declared as the document action this creator needs; the checks in
     * createDynamicActions do not test it themselves.
     */
    override val requiredActions: List<DocumentAction> = listOf(DocumentAction.EDIT)
    override val dependencies: Set<DynamicActionCreatorType> = emptySet()

    override fun createDynamicActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        // The three conditions are tested left to right and stop at the first false one, so the
        // license is queried only when the option is on. If documentInformation is null the status
        // compares as null, so the document gets no action.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.RESCAN)
            && licenseVerifyService.isAllowed(GeneralLicenses.EDIT_DOCUMENTS)
            && document.documentInformation?.status == PublicDocumentStatus.CLASSIFIED) {
            return Operations.just(listOf(createRescanAction(document)))
        } else {
            Operations.just(emptyList())
        }
    }

    fun createRescanAction(document: DocumentApiDTO): DynamicAction {
        // The link is built from this document's id, so each action opens the rescan screen of the
        // document it was created for.
        val link = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).rescan().build()

        return DynamicAction(
                "action.openDeepLink",
                StaticLogo(
                    "logo.rescan",
                    backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.RESCAN_COLOR)
                ),
                i18NHelper.getValue("com.dorbenor.i18n.action.rescan")
        ).apply {
            // Fixed priority 30; the revision-lock, expiry and share creators use 60, 55 and 75.
            priority = 30
            set("deepLink", link.toString())
            trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "rescan")
        }
    }

    companion object
}
