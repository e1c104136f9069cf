/*
 * Offers an "add reminder" deep link action for a document, behind a configuration switch. The
 * base class first checks that EDIT_REMINDER is not forbidden for the document.
 * createDynamicActions then returns an already completed operation holding either one action or
 * none, depending on the REMINDER option. The action pool is not consulted, and there are no
 * dependencies.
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
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

class NewDocumentReminderActionAsyncCreator(val i18NHelper: I18NHelper,
                                            val configProvider: ApplicationConfigProvider
): PermissionRespectingActionCreator() {

    override fun createDynamicActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.REMINDER)) {
            Operations.just(listOf(createReminderAction(document)))
        } else {
            Operations.just(emptyList())
        }
    }

    override val requiredActions: List<DocumentAction>
        get() = listOf(DocumentAction.EDIT_REMINDER)


    override val creatorType: DynamicActionCreatorType
        get() = DynamicActionCreatorType.NEW_DOCUMENT_REMINDER_ACTION_ASYNC_CREATOR

    override val dependencies: Set<DynamicActionCreatorType>
        get() = emptySet()

    fun createReminderAction(document: DocumentApiDTO): DynamicAction {
        // The logo's background colour comes from configuration at each call, so a config change
        // applies to later actions.
        val logo = StaticLogo("logo.reminder",backgroundColor = configProvider.getOption(FunctionOptions.Document.DynamicActions.REMINDER_COLOR))
        // The deep link opens this document's reminders with the "add" action.
        val deeplink = DorbenorDeepLinkBuilder.create().documents().forDocument(document.id).reminders().action("add").build()
        val label = i18NHelper.getValue("com.dorbenor.i18n.action.reminder")
        val action = DynamicAction("action.openDeepLink", logo, label)
        // Priority 70.
        action.priority = 70
        action["deepLink"] = deeplink.toString()
        action.trackEventProperties = mapOf(MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "add-reminder")
        return action
    }
}
