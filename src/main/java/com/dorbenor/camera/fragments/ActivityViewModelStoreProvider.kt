/*
 * Returns the hosting activity's ViewModelStore as a zero-argument function, so fragment
 * ViewModels share the activity's scope.
 */
package com.dorbenor.camera.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
