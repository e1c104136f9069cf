/*
 * Builds at most one dynamic action that opens a pay deep link for a document, and hands it back
 * through an Operation. createDynamicActions runs the gating checks. Only when all of them pass
 * does it call createDorbenorPayAction, which assembles the deep link, logo, localized label,
 * priority and tracking property. The creator depends on no other creators.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.async.Operation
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

/**
 * Creator that offers the dorbenor Pay action for bills and tickets that are not yet paid.
 */
class DorbenorPayActionAsyncCreator(
    private val i18NHelper: I18NHelper,
    private val configProvider: ApplicationConfigProvider,
    private val licenseVerifyService: LicenseVerifyService,
) : PermissionRespectingActionCreator() {

    /**
     * No required actions are declared here; instead, createDynamicActions tests the EDIT
     * permission directly against the document's forbidden actions.
     */
    override val requiredActions: List<DocumentAction> = emptyList()
    override val dependencies: Set<DynamicActionCreatorType> = emptySet()

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        // The action is offered only when the dorbenor Pay option is on, the EDIT_DOCUMENTS license
        // is allowed, EDIT is not forbidden on this document, and the document still needs paying.
        // Any failed check yields an empty list rather than an error.
        if (
            configProvider.getOption(FunctionOptions.Document.DynamicActions.DORBENOR_PAY) &&
            licenseVerifyService.isAllowed(GeneralLicenses.EDIT_DOCUMENTS) &&
            DocumentAction.EDIT !in document.forbiddenActions &&
            document.getNeedsToBePayed()
        ) {
            // The result is computed synchronously and wrapped with Operation.just, so the list
            // holds exactly one action.
            return Operation.just(listOf(createDorbenorPayAction(document)))
        }
        return Operation.just(emptyList())
    }

    private fun createDorbenorPayAction(document: DocumentApiDTO): DynamicAction {
        // The link targets the pay route of this document and is built from the document id.
        val deepLink = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).dorbenorPay().build()
        // The configured option value is used as the logo's background color.
        val imagePath = configProvider.getOption(FunctionOptions.Document.DynamicActions.DORBENOR_PAY_COLOR)
        val iconRawResource = StaticLogo("logo.dorbenorPay", backgroundColor = imagePath)
        val dynamicAction = DynamicAction("action.openDeepLink", iconRawResource, i18NHelper.getValue("com.dorbenor.i18n.action.dorbenor-pay"))
        // The deep link is stored as a string parameter under the key deepLink.
        dynamicAction["deepLink"] = deepLink.toString()
        // Priority 68 is lower than the 85 that ForeignAccountConversationActionCreator gives its
        // export actions.
        dynamicAction.priority = 68
        dynamicAction.trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "dorbenor-pay")
        return dynamicAction
    }

    private fun DocumentApiDTO.getNeedsToBePayed(): Boolean {
        // Both parts must hold. A bill whose PAYED attribute is false returns true, and a bill
        // with PAYED true returns false. Any type outside the set returns false whatever PAYED
        // holds.
        return TYPES_TO_BE_PAYED.contains(documentTypeId) && !attributes.getAsBoolean(DocumentAttributes.TypeSpecificDynamicProperties.PAYED)
    }

    companion object {
        /**
         * Type ids are matched exactly, so a document whose type id differs in case or spelling is
         * excluded.
         */
        private val TYPES_TO_BE_PAYED = setOf("bill", "ticket")
    }

    override val creatorType: DynamicActionCreatorType = DynamicActionCreatorType.DORBENOR_PAY_ACTION_ASYNC_CREATOR
}
