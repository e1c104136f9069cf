/*
 * Supplies BoxSortCriteriaProvider by calling its no-argument constructor, without reading the di
 * argument.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.BoxSortCriteriaProvider
import org.kodein.di.bindings.NoArgBindingDI

object BoxSortCriteriaProviderFactory: (NoArgBindingDI<*>) -> BoxSortCriteriaProvider {
    /**
     * Every call builds a new provider.
     */
    override fun invoke(di: NoArgBindingDI<*>): BoxSortCriteriaProvider = with(Unit) { BoxSortCriteriaProvider() }
}
