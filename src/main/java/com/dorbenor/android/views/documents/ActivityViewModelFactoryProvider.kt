/*
 * Supplies the hosting activity's default view-model factory to a fragment, so its view models can
 * be scoped to the activity.
 */
package com.dorbenor.android.views.documents

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke() =
        fragment.requireActivity()
            .defaultViewModelProviderFactory
}
