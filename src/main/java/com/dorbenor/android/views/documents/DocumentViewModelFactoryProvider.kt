/*
 * Supplies the shared document view-model factory wherever a function returning a factory is
 * expected.
 */
package com.dorbenor.android.views.documents

import androidx.lifecycle.ViewModelProvider
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory

object DocumentViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        DocumentViewModelFactory
}
