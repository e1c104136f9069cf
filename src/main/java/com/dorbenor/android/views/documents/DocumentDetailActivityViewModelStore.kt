/*
 * Supplies the hosting activity's ViewModelStore, so ViewModels kept there outlive the fragment
 * and are shared at activity scope.
 */
package com.dorbenor.android.views.documents

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class DocumentDetailActivityViewModelStore(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
