/*
 * Offers one delete action whenever the delete option is on, the delete-documents license is
 * allowed and the document is not already deleted. Otherwise it returns an empty list. The answer
 * is always an already completed operation. The action opens a delete deep link for the document.
 * Its required action for PermissionRespectingActionCreator is DELETE, unlike the EDIT used by
 * archive.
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
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

class DeleteActionAsyncCreator(
    private val i18NHelper: I18NHelper,
    private val configProvider: ApplicationConfigProvider,
    private val licenseVerifyService: LicenseVerifyService
) : PermissionRespectingActionCreator() {
    override val creatorType = DynamicActionCreatorType.DELETE_ACTION_ASYNC_CREATOR

    override val dependencies = setOf<DynamicActionCreatorType>()

    override val requiredActions = listOf(DocumentAction.DELETE)

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        // The deleted check keeps an already deleted document from being offered deletion again,
        // while the option and the license are checked first.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.DELETE) && licenseVerifyService.isAllowed(
                GeneralLicenses.DELETE_DOCUMENTS
            ) && !document.deleted
        ) {
            Operations.just(listOf(createDeleteAction(document)))
        } else {
            Operations.just(emptyList())
        }
    }

    /**
     * The deep link targets this document's delete route. The logo color comes from configuration
     * and the label from the localized "action.delete" key.
     */
    fun createDeleteAction(document: DocumentApiDTO): DynamicAction {
        val deepLink = DorbenorDeepLinkBuilder
            .create()
            .documents()
            .forDocument(document.id)
            .delete()
            .build()

        val logo = StaticLogo(
            "logo.delete", backgroundColor = configProvider.getOption(
                FunctionOptions.Document.DynamicActions.DELETE_COLOR
            )
        )
        val description = i18NHelper.getValue("com.dorbenor.i18n.action.delete")

        return DynamicAction("action.openDeepLink", logo, description).apply {
            set("deepLink", deepLink.toString())
            // Priority 25 is the lowest of the creators here, below be-a-hero's 40.
            priority = 25
            trackEventProperties = mapOf(
                MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "delete"
            )
        }
    }

    companion object
}
