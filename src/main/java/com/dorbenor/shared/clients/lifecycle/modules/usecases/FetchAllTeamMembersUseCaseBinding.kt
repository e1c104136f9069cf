/*
 * Registers FetchAllTeamMembersUseCase as a Kodein singleton, built lazily on first retrieval from
 * one container-resolved dependency whose type Kotlin infers.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal fun DI.Builder.bindFetchAllTeamMembersUseCase() {
    bind<FetchAllTeamMembersUseCase> {
        singleton { FetchAllTeamMembersUseCase(instance()) }
    }
}
