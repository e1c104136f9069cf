/*
 * Builds a Kodein singleton binding for FeatureLicenseRepository that uses
 * FeatureLicenseRepositoryFactory as its creator, so the repository is constructed once, on first
 * retrieval, and then reused.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class FeatureLicenseRepositoryBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, FeatureLicenseRepository> {
    override fun invoke(): DIBinding<*, *, FeatureLicenseRepository> =
        builder.singleton(creator = FeatureLicenseRepositoryFactory)
}
