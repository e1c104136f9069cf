/*
 * Builds a Kodein singleton binding for LinkPreviewRepository that uses
 * LinkPreviewRepositoryFactory as its creator, so the repository is built once, on first
 * retrieval, and then reused.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.misc.LinkPreviewRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class LinkPreviewRepositoryBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, LinkPreviewRepository> {
    override fun invoke(): DIBinding<*, *, LinkPreviewRepository> =
        builder.singleton(creator = LinkPreviewRepositoryFactory)
}
