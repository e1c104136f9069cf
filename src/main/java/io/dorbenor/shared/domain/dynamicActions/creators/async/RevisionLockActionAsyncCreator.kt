/*
 * Offers a revision-lock action only for documents without revision information, and only to
 * business users. createDynamicActions combines a configuration option, the edit-documents
 * license, the document's revisionInformation and the user type. When all of them pass, it wraps
 * the action from createRevisionLockAction in an Operation; otherwise it wraps an empty list. The
 * action opens a deep link to the document's revision-lock screen.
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
import io.dorbenor.shared.utils.UserHelper
import io.dorbenor.tracking.MixpanelKeys

class RevisionLockActionAsyncCreator(
    val i18NHelper: I18NHelper,
    val configProvider: ApplicationConfigProvider,
    val licenseVerifyService: LicenseVerifyService,
    val userHelper: UserHelper
): PermissionRespectingActionCreator() {
    override val creatorType: DynamicActionCreatorType = DynamicActionCreatorType.REVISION_LOCK_ACTION_ASYNC_CREATOR
    override val requiredActions: List<DocumentAction> = listOf(DocumentAction.EDIT)
    override val dependencies: Set<DynamicActionCreatorType> = emptySet()
    /**
     * The conditions stop at the first false one. A document that already has revisionInformation
     * gets nothing, whatever the option, license or user type.
     */
    override fun createDynamicActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.REVISION_LOCK)
            && licenseVerifyService.isAllowed(GeneralLicenses.EDIT_DOCUMENTS)
            && document.revisionInformation == null
            && userHelper.isBusinessUser()) {
            Operations.just(listOf(createRevisionLockAction(document)))
        } else {
            Operations.just(emptyList())
        }
    }

    fun createRevisionLockAction(document: DocumentApiDTO): DynamicAction {
        // The deep link carries only the document id and the revision-lock path, so the target
        // screen works from that id alone.
        val link = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).revisionLock().build()

        return DynamicAction(
                "action.openDeepLink",
                StaticLogo(
                    "logo.revisionLock",
                    backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.REVISION_LOCK_COLOR)
                ),
                i18NHelper.getValue("com.dorbenor.i18n.action.revision-lock")
        ).apply {
            set("deepLink", link.toString())
            // Analytics record this action under the type "revision-information", not under a
            // revision-lock name. Reports that count its use must filter on that value.
            trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "revision-information")
            // Priority 60 sits between the expiry action's 55 and the share action's 75.
            priority = 60
        }
    }

    companion object
}
