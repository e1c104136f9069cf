/*
 * Registers PermanentlyDeleteDocumentsUseCase as a Kodein singleton with
 * PermanentlyDeleteDocumentsUseCaseFactory as creator, so one instance is made on first lookup and
 * shared by every later lookup.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class PermanentlyDeleteDocumentsUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, PermanentlyDeleteDocumentsUseCase> {
    override fun invoke(): DIBinding<*, *, PermanentlyDeleteDocumentsUseCase> = builder.singleton(creator = PermanentlyDeleteDocumentsUseCaseFactory)
}
