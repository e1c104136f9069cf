/*
 * Offers payment actions for documents that still need paying: one action per payment group the
 * logged-in user belongs to. requiredActions is empty, so the base class's allowed check always
 * passes. createPayActions builds the list synchronously, and createDynamicActions wraps it in a
 * completed operation. The action pool is not used.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

class PayActionAsyncCreator(val i18NHelper: I18NHelper,
                            val configProvider: ApplicationConfigProvider,
                            val loggedInUserProvider: LoggedInUserProvider
): PermissionRespectingActionCreator() {
    override val creatorType: DynamicActionCreatorType
        get() = DynamicActionCreatorType.PAY_ACTION_ASYNC_CREATOR

    override val dependencies: Set<DynamicActionCreatorType>
        get() = emptySet()

    override val requiredActions: List<DocumentAction>
        get() = emptyList()

    fun getNeedsToBePayed(document: DocumentApiDTO): Boolean {
        // Both conditions must hold. For example, a "bill" whose PAYED attribute is true yields
        // false, and so does an unpaid document of any type outside the set.
        return TYPES_TO_BE_PAYED.contains(document.documentTypeId) && !document.attributes.getAsBoolean(DocumentAttributes.TypeSpecificDynamicProperties.PAYED)
    }

    override fun createDynamicActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        return Operations.just(createPayActions(document))
    }

    fun createPayActions(document: DocumentApiDTO): MutableList<DynamicAction> {
        val dynamicActions = mutableListOf<DynamicAction>()

        if (getNeedsToBePayed(document)) {
            // A missing user or missing groups compares to false, so no action is added. A user in
            // both groups gets two actions.
            if (loggedInUserProvider.user?.groups?.contains("bezahlcode") == true) {
                dynamicActions.add(createBezahlCodeAction())
            }
            if (loggedInUserProvider.user?.groups?.contains("placons-beta") == true) {
                dynamicActions.add(createPlaconsAction())
            }
        }
        return dynamicActions
    }

    companion object {
        /**
         * Document type ids are matched exactly against these two strings.
         */
        val TYPES_TO_BE_PAYED = setOf("bill", "ticket")
    }


    fun createBezahlCodeAction(): DynamicAction {
        // Shares its label, colour and priority 68 with createPlaconsAction; only the action id,
        // logo and tracking value differ.
        val logo = StaticLogo("logo.pay.bezahlcode", backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.PAY_COLOR))
        val label = i18NHelper.getValue("com.dorbenor.i18n.action.pay")
        val action = DynamicAction("action.pay.bezahlcode", logo, label)
        action.priority = 68
        action.trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "pay_bezahlcode")
        return action
    }

    fun createPlaconsAction(): DynamicAction {
        val logo = StaticLogo("logo.pay.placons", backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.PAY_COLOR))
        val label = i18NHelper.getValue("com.dorbenor.i18n.action.pay")
        val action = DynamicAction("action.pay.placons", logo, label)
        action.priority = 68
        action.trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "pay_placons")
        return action
    }
}
