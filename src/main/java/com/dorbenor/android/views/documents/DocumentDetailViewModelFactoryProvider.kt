/*
 * Supplies the shared DocumentViewModelFactory object as the ViewModel factory, so every call
 * returns that same instance.
 */
package com.dorbenor.android.views.documents

import androidx.lifecycle.ViewModelProvider

import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory

internal object DocumentDetailViewModelFactoryProvider :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        DocumentViewModelFactory
}
