/*
 * Makes the hosting activity's default ViewModel factory available as a zero-argument function, so
 * a fragment can obtain activity-scoped ViewModels.
 */
package com.dorbenor.camera.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
