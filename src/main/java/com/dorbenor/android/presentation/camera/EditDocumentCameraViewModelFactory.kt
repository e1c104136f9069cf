package com.dorbenor.android.presentation.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.android.domain.camera.SetPagesInDocUseCase
import com.dorbenor.android.domain.camera.UpdatePagesUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import javax.inject.Inject

class EditDocumentCameraViewModelFactory @Inject constructor(
    private val fetchDocToEditUseCase: FetchDocumentUseCase,
    private val updatePagesUseCase: UpdatePagesUseCase,
    private val setPagesInDocUseCase: SetPagesInDocUseCase,
    private val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return EditDocumentCameraViewModel(
            fetchDocToEditUseCase,
            updatePagesUseCase,
            setPagesInDocUseCase,
            getMaxFileSizeAllowedUseCase
        ) as T
    }
}
