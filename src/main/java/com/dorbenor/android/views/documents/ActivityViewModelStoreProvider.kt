/*
 * Supplies the hosting activity's view-model store to a fragment, so view models are shared across
 * the activity.
 */
package com.dorbenor.android.views.documents

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity()
            .viewModelStore
}
