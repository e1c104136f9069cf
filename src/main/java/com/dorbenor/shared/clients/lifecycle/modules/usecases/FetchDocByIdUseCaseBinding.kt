/*
 * Registers a Kodein singleton that builds FetchDocByIdUseCase on first request from the bound
 * document repository, then reuses that object.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun DI.Builder.bindFetchDocByIdUseCase() {
    bind<FetchDocByIdUseCase> {
        singleton {
            // The explicit type selects which binding instance() resolves.
            val documentRepository: DocumentRepository =  instance()
            FetchDocByIdUseCase(documentRepository)
        }
    }
}
