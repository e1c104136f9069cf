package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * The providers of the view models: a UserCompanyProvider of its own for each (it cleans it up when
 * cleared), one UnreadCountProvider per container.
 */
internal val helperModule = DI.Module("HelperModule") {
    bind { provider { UserCompanyProvider(instance(), instance()) } }
    bind { singleton { UnreadCountProvider(instance(), instance(), instance()) } }
}
