/*
 * Creates TaxServiceUtil from the untagged ApplicationConfigProvider binding, resolved when the
 * singleton is first created.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.taxes.TaxServiceUtil
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

object TaxServiceUtilFactory : (NoArgBindingDI<*>) -> TaxServiceUtil {
    override fun invoke(di: NoArgBindingDI<*>): TaxServiceUtil = TaxServiceUtil(di.directDI.Instance(generic<ApplicationConfigProvider>(), null))
}
