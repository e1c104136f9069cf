/*
 * Registers RemoveThumbnailUseCase as a Kodein singleton created by RemoveThumbnailUseCaseFactory
 * once, on first retrieval, then reused for every later lookup.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.RemoveThumbnailUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class RemoveThumbnailUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, RemoveThumbnailUseCase> {
    override fun invoke(): DIBinding<*, *, RemoveThumbnailUseCase> = builder.singleton(creator = RemoveThumbnailUseCaseFactory)
}
