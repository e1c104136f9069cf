/*
 * Registers ShareDocLinkUseCase as a Kodein singleton whose single instance
 * ShareDocLinkUseCaseFactory creates on first lookup; later lookups reuse it.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class ShareDocLinkUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, ShareDocLinkUseCase> {
    override fun invoke(): DIBinding<*, *, ShareDocLinkUseCase> = builder.singleton(creator = ShareDocLinkUseCaseFactory)
}
