/*
 * Adds a set-expiry or change-expiry action to documents when a configuration option is on and the
 * edit-documents license allows it. createDynamicActions makes only those two checks.
 * createExpiryDateAction then reads the document's expiration-date attribute to pick the label.
 * Both cases use the same deep link, logo and tracking value, so only the visible text tells them
 * apart.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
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

class SetExpiryDateActionAsyncCreator(
    val i18NHelper: I18NHelper,
    val configProvider: ApplicationConfigProvider,
    val licenseVerifyService: LicenseVerifyService
) : PermissionRespectingActionCreator() {
    override val creatorType: DynamicActionCreatorType = DynamicActionCreatorType.SET_EXPIRY_ACTION_ASYNC_CREATOR
    override val requiredActions: List<DocumentAction> = listOf(DocumentAction.EDIT)
    override val dependencies: Set<DynamicActionCreatorType> = emptySet()

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        return when {
            // Nothing about the document itself is tested here. Every document that reaches this
            // creator gets the action whenever the option and license pass, even if it has no
            // expiry date yet.
            configProvider.getOption(FunctionOptions.Document.DynamicActions.SET_EXPIRY_DATE)
                && licenseVerifyService.isAllowed(GeneralLicenses.EDIT_DOCUMENTS) -> Operations.just(
                listOf(createExpiryDateAction(document))
                )
            else -> Operations.just(emptyList())
        }
    }

    fun createExpiryDateAction(document: DocumentApiDTO): DynamicAction {
        val link = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).setExpiryDate().build()
        // The attribute is looked up by its key string. A document without it yields null, and one
        // where it is empty may yield a NullAttribute instance.
        val expiryDate = document.attributes.getAttribute(DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE.key)

        // Example: an attribute holding a date gives "change-expiry". A missing attribute (null)
        // or a NullAttribute gives "set-expiry". Both null and NullAttribute must be excluded, or
        // an emptied date would be shown as changeable.
        val actionName = if (expiryDate != null && expiryDate !is NullAttribute) {
            "com.dorbenor.i18n.action.change-expiry"
        } else {
            "com.dorbenor.i18n.action.set-expiry"
        }

        return DynamicAction(
                "action.openDeepLink",
                StaticLogo(
                    "logo.expiryDate",
                    backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.EXPIRY_DATE_COLOR)
                ),
                i18NHelper.getValue(actionName)
        ).apply {
            priority = 55
            set("deepLink", link.toString())
            // The tracking value is "set-expiry" for both labels, so analytics cannot tell a first
            // set from a change.
            trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "set-expiry")
        }
    }

    companion object
}
