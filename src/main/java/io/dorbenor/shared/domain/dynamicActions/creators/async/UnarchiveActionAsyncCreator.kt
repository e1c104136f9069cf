/*
 * Offers a single "unarchive" action for a document, or none. The action appears only when the
 * ARCHIVE option is on, the EDIT_DOCUMENTS license is allowed and the document information has
 * read set to true. Both outcomes are returned as already-completed Operations, so no storage or
 * network call is made. The action's label comes from I18NHelper and its logo color from
 * configuration.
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
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

public class UnarchiveActionAsyncCreator(private val i18NHelper: I18NHelper,
                                         private val configProvider: ApplicationConfigProvider,
                                         private val licenseVerifyService: LicenseVerifyService) : PermissionRespectingActionCreator() {
    override val creatorType: DynamicActionCreatorType
        get() = DynamicActionCreatorType.UNARCHIVE_ACTION_ASYNC_CREATOR

    override val dependencies: Set<DynamicActionCreatorType>
        get() = emptySet()

    override val requiredActions: List<DocumentAction> = listOf(DocumentAction.EDIT)

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        // The checks run in order and stop at the first failure; a null documentInformation or a
        // null read value fails the last check, just like false.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.ARCHIVE)
            && licenseVerifyService.isAllowed(GeneralLicenses.EDIT_DOCUMENTS)
            && document.documentInformation?.read == true
        ) {
            Operations.just(listOf(createUnarchiveAction()))
        } else {
            Operations.just(emptyList())
        }
    }

    private fun createUnarchiveAction(): DynamicAction {
        // The background color is read again each time an action is built, so a config change
        // shows up on the next call.
        val color = configProvider.getOption(FunctionOptions.Document.DynamicActions.UNARCHIVE_COLOR)
        val builder = StaticLogo("logo.unarchive", backgroundColor = color)
        val action = DynamicAction(
                "action.unarchive",
                builder,
                i18NHelper.getValue("com.dorbenor.i18n.action.unarchive")
        )
        // Priority 50 and the tracking type "unarchive" are fixed values, the same for every
        // document.
        action.priority = 50
        action.trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key.to("unarchive"))
        return action
    }

    companion object
}
