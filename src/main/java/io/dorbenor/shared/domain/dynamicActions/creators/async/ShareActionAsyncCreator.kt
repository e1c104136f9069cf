/*
 * Builds a share action for documents when a configuration option and the edit-documents license
 * allow it. createShareAction marks the logo with a badge when the document already has share ids.
 * It disables the action, while still returning it, when the document forbids sharing. The action
 * opens a deep link to the document's "share" action.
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
import io.dorbenor.shared.ui.BooleanBadge
import io.dorbenor.shared.ui.Logo
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

class ShareActionAsyncCreator(
    val i18NHelper: I18NHelper,
    val configProvider: ApplicationConfigProvider,
    val licenseVerifyService: LicenseVerifyService
) : PermissionRespectingActionCreator() {
    override val creatorType: DynamicActionCreatorType = DynamicActionCreatorType.SHARE_ACTION_ASYNC_CREATOR
    /**
     * SHARE is the document action declared as required here, unlike the EDIT that the sibling
     * creators declare.
     */
    override val requiredActions: List<DocumentAction> = listOf(DocumentAction.SHARE)
    override val dependencies: Set<DynamicActionCreatorType> = emptySet()

    override fun createDynamicActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        // The license tested is EDIT_DOCUMENTS, the same one the rescan, revision-lock and expiry
        // creators use, not a share-specific license.
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.SHARE)
            && licenseVerifyService.isAllowed(GeneralLicenses.EDIT_DOCUMENTS)
        ) {
            Operations.just(listOf(createShareAction(document)))
        } else {
            Operations.just(emptyList())
        }
    }

    fun createShareAction(document: DocumentApiDTO): DynamicAction {
        val shareIds = document.shareInformation?.shareIds
        // Example: shareIds null gives false, an empty list gives false, and a list with one id
        // gives true.
        val isShared = shareIds != null && shareIds.isNotEmpty()
        val badge: Logo = StaticLogo(
            "logo.share",
            backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.SHARE_COLOR)
        )
        // The badge is only ever set, never cleared. It relies on each call creating a fresh
        // StaticLogo.
        if (isShared) {
            badge.badge = BooleanBadge(true)
        }
        val link = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).action("share").build()

        return DynamicAction(
                "action.openDeepLink",
            badge,
                i18NHelper.getValue("com.dorbenor.i18n.action.share")
        ).apply {
            // A forbidden SHARE leaves the action in the list but disabled, instead of dropping it
            // the way a failed option or license check does.
            isDisabled = document.forbiddenActions.contains(DocumentAction.SHARE)
            // Priority 75 is the highest value among these four creators.
            priority = 75
            set("deepLink", link.toString())
            trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "share")
        }
    }

    companion object
}
