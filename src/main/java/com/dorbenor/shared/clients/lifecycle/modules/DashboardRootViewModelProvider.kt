/*
 * Supplies the Kodein binding body that builds a DashboardRootViewModel from four dependencies
 * resolved out of the container: two providers and two use cases.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Each dependency's type comes from its local declaration, and any unbound type fails resolution
 * before the view model is constructed. UserCompanyProvider is passed under the parameter name
 * userProvider, and every call of the lambda yields a new view model.
 */
internal val DashboardRootViewModelProvider = { ctx: NoArgBindingDI<*> ->
    val userCompanyProvider: UserCompanyProvider = ctx.directDI.instance()
    val unreadCountProvider: UnreadCountProvider = ctx.directDI.instance()
    val assuc: AddSharedSpaceUseCase = ctx.directDI.instance()
    val antuc: AddNewTagUseCase = ctx.directDI.instance()
    DashboardRootViewModel(
        userProvider = userCompanyProvider,
        unreadCountProvider = unreadCountProvider,
        addSharedSpaceUseCase = assuc,
        addNewTagUseCase = antuc
    )
}
