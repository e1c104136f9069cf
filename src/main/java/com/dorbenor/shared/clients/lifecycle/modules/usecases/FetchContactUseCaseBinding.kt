/*
 * Registers FetchContactUseCase with Kodein as a singleton, supplying the contact repository
 * looked up in the same container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.instance

internal fun DI.Builder.fetchContactUseCaseBinding() {
    bind<FetchContactUseCase>() with singleton {
        FetchContactUseCase(
            contactRepository = instance(),
        )
    }
}
