/*
 * Picks the handler for a deep link. get tries each handler type's canHandle in a fixed order and
 * builds an instance of the first type that accepts. It passes that instance the Android context
 * and, for handlers that check or load data, use cases taken lazily from DIContainer. canHandleCL
 * only answers whether a known type accepts the link and builds nothing. The two use-case fields
 * are shared by every handler this object creates, and both are resolved on first read rather than
 * when the object loads.
 */
package com.dorbenor.android.utils.dynamicactions

import android.content.Context
import com.dorbenor.android.utils.dynamicactions.linkhandlers.AccountLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ActionsLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.CompanyServicesLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ContextNavigationDeepLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ConversationActionLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ConversationDeepLinkLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ConversationOverviewLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.DashBoardLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.DocumentLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.DocumentOverviewLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.DorbenorBoxLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.DorbenorBoxOverviewLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.DorbenorSpaceOverviewLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.LinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.LoginDeepLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.PaymentActionLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ServiceLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.SignUpDeepLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.TagsOverviewLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.TeamMemberRegistrationHandler
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.shared.deeplinks.DeepLink

object DeepLinkHandlerFactory {

    /**
     * Resolved from DIContainer on the first read and then cached, so DIContainer must be ready
     * before get first builds a handler that takes this use case. Kotlin's default lazy is
     * synchronized, so concurrent first reads still share one value.
     */
    val checkEntityExistsUseCase: CheckEntityExistsUseCase by lazy { DIContainer.checkEntityExistsUseCase }
    /**
     * Only ConversationDeepLinkLinkHandler receives this, so it is resolved only when that branch
     * is chosen.
     */
    val fetchConversationUseCase: FetchConversationUseCase by lazy { DIContainer.fetchConversationUseCase }

    /**
     * Returns a new handler on every call, or null when no branch accepts the link, so callers
     * must handle null. Branches are tried top to bottom and the first true canHandle wins. If two
     * predicates accept the same link, the earlier line decides, so reordering lines can change
     * routing.
     */
    fun get(context: Context, deepLink: DeepLink): LinkHandler? {
        return when {
            // Checked first, so a link this handler accepts is never offered to any later handler.
            ContextNavigationDeepLinkHandler.canHandle(deepLink) -> ContextNavigationDeepLinkHandler(context)
            SignUpDeepLinkHandler.canHandle(deepLink) -> SignUpDeepLinkHandler(context)
            // Reading checkEntityExistsUseCase here triggers its lazy resolution the first time
            // any branch that takes it matches.
            DocumentLinkHandler.canHandle(deepLink) -> DocumentLinkHandler(context, checkEntityExistsUseCase)
            DocumentOverviewLinkHandler.canHandle(deepLink) -> DocumentOverviewLinkHandler(context)
            ConversationOverviewLinkHandler.canHandle(deepLink) -> ConversationOverviewLinkHandler(context)
            ConversationActionLinkHandler.canHandle(deepLink) -> ConversationActionLinkHandler(context, checkEntityExistsUseCase)
            // The only branch that needs both shared use cases.
            ConversationDeepLinkLinkHandler.canHandle(deepLink) -> ConversationDeepLinkLinkHandler(context, checkEntityExistsUseCase, fetchConversationUseCase)
            DorbenorBoxLinkHandler.canHandle(deepLink) -> DorbenorBoxLinkHandler(context, checkEntityExistsUseCase)
            DorbenorBoxOverviewLinkHandler.canHandle(deepLink) -> DorbenorBoxOverviewLinkHandler(context)
            ServiceLinkHandler.canHandle(deepLink) -> ServiceLinkHandler(context)
            CompanyServicesLinkHandler.canHandle(deepLink) -> CompanyServicesLinkHandler(context, checkEntityExistsUseCase)
            DorbenorSpaceOverviewLinkHandler.canHandle(deepLink) -> DorbenorSpaceOverviewLinkHandler(context)
            TagsOverviewLinkHandler.canHandle(deepLink) -> TagsOverviewLinkHandler(context)
            DashBoardLinkHandler.canHandle(deepLink) -> DashBoardLinkHandler(context)
            AccountLinkHandler.canHandle(deepLink) -> AccountLinkHandler(context)
            LoginDeepLinkHandler.canHandle(deepLink) -> LoginDeepLinkHandler(context)
            PaymentActionLinkHandler.canHandle(deepLink) -> PaymentActionLinkHandler(context)
            TeamMemberRegistrationHandler.canHandle(deepLink) -> TeamMemberRegistrationHandler(context)
            else -> null
        }
    }

    /**
     * Runs the handlers' canHandle checks joined with ||, stopping at the first true. The order
     * here changes only how many checks run, not the result. It creates no handler and needs no
     * Context.
     */
    fun canHandleCL(deepLink: DeepLink): Boolean {
        return SignUpDeepLinkHandler.canHandle(deepLink) ||
                ContextNavigationDeepLinkHandler.canHandle(deepLink) ||
                DocumentLinkHandler.canHandle(deepLink) ||
                DocumentOverviewLinkHandler.canHandle(deepLink) ||
                ConversationDeepLinkLinkHandler.canHandle(deepLink) ||
                ConversationActionLinkHandler.canHandle(deepLink) ||
                ConversationOverviewLinkHandler.canHandle(deepLink) ||
                ConversationOverviewLinkHandler.canHandle(deepLink) ||
                DorbenorBoxLinkHandler.canHandle(deepLink) ||
                DorbenorBoxOverviewLinkHandler.canHandle(deepLink) ||
                LoginDeepLinkHandler.canHandle(deepLink) ||
                ServiceLinkHandler.canHandle(deepLink) ||
                CompanyServicesLinkHandler.canHandle(deepLink) ||
                DorbenorSpaceOverviewLinkHandler.canHandle(deepLink) ||
                TagsOverviewLinkHandler.canHandle(deepLink) ||
                DashBoardLinkHandler.canHandle(deepLink) ||
                AccountLinkHandler.canHandle(deepLink) ||
                PaymentActionLinkHandler.canHandle(deepLink) ||
                TeamMemberRegistrationHandler.canHandle(deepLink) ||
                ActionsLinkHandler.canHandle(deepLink)
    }
}
