package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The providers that the use cases and view models share: one of each per container.
 */
internal val helperModule = DI.Module("HelperModule") {
    bind { singleton { UserCompanyProvider(instance(), instance()) } }
    bind { singleton { UnreadCountProvider(instance(), instance(), instance()) } }
}
