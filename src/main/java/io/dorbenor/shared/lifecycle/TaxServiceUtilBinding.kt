/*
 * Wraps TaxServiceUtilFactory in a Kodein singleton in the builder's scope, so TaxServiceUtil is
 * created on first retrieval and then reused.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.taxes.TaxServiceUtil
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class TaxServiceUtilBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, TaxServiceUtil> {
    override fun invoke(): DIBinding<*, *, TaxServiceUtil> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<TaxServiceUtil>(), null, true, TaxServiceUtilFactory)
}
