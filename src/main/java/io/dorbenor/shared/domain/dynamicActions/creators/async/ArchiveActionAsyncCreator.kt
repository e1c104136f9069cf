/*
 * Offers at most one archive action for a document, and the result is always an already completed
 * operation, so there is no storage lookup. The action appears only when the archive option is on,
 * the edit-documents license is allowed, the document is not marked read and its status is
 * CLASSIFIED. Otherwise the list is empty. createDynamicActions is the override of
 * PermissionRespectingActionCreator, and it declares EDIT as its required action.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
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

class ArchiveActionAsyncCreator(
    private val i18NHelper: I18NHelper,
    private val configProvider: ApplicationConfigProvider,
    private val licenseVerifyService: LicenseVerifyService
) : PermissionRespectingActionCreator() {
    override val creatorType = DynamicActionCreatorType.ARCHIVE_ACTION_ASYNC_CREATOR

    override val dependencies = setOf<DynamicActionCreatorType>()

    override val requiredActions = listOf(DocumentAction.EDIT)

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        // If documentInformation is null, the read test passes because null is not true, but the
        // status test fails because null is not CLASSIFIED, so the list is empty.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.ARCHIVE) && licenseVerifyService.isAllowed(
                GeneralLicenses.EDIT_DOCUMENTS
            ) && !(document.documentInformation?.read == true) &&
            document.documentInformation?.status == PublicDocumentStatus.CLASSIFIED
        ) {
            Operations.just(listOf(createArchiveAction()))
        } else {
            Operations.just(emptyList())
        }
    }

    /**
     * Unlike the delete action, no deep link is set here. The action is identified only by its
     * "action.archive" type, with a static logo whose color comes from configuration.
     */
    fun createArchiveAction(): DynamicAction {
        val logo = StaticLogo(
            "logo.archive", backgroundColor = configProvider.getOption(
                FunctionOptions.Document.DynamicActions.ARCHIVE_COLOR
            )
        )
        val description = i18NHelper.getValue("com.dorbenor.i18n.action.archive")

        return DynamicAction("action.archive", logo, description).apply {
            // Priority here is 95, between the company action at 100 and the be-a-hero action at
            // 90 or 40.
            priority = 95
            trackEventProperties = mapOf(
                MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "archive"
            )
        }
    }

    companion object
}
