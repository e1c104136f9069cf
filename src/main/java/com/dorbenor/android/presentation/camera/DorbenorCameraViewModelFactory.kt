/*
 * Gives a ViewModelProvider what it needs to build the camera screen's DorbenorCameraViewModel.
 * The use cases and ImportHelper are injected into this factory, held as fields, and passed to the
 * view model's constructor each time create runs. The factory keeps no other state, so one
 * instance can serve repeated requests.
 */
package com.dorbenor.android.presentation.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorbenor.android.domain.camera.AddToDorbenorBoxUseCase
import com.dorbenor.android.domain.camera.CompressCapturedDocUseCase
import com.dorbenor.android.domain.camera.SaveCapturedDocUseCase
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.VerifyDorbenorBoxQRCodeUseCase
import javax.inject.Inject

class DorbenorCameraViewModelFactory @Inject constructor(
    private val saveCapturedDocUseCase: SaveCapturedDocUseCase,
    private val addThumbNailUseCase: AddThumbnailUseCase,
    private val addToDorbenorBoxUseCase: AddToDorbenorBoxUseCase,
    private val fetchAccountStatusUseCase: FetchAccountStatusUseCase,
    private val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase,
    private val verifyQRCodeUseCase: VerifyDorbenorBoxQRCodeUseCase,
    private val compressCapturedDocUseCase: CompressCapturedDocUseCase,
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase,
    private val importHelper: ImportHelper
) : ViewModelProvider.Factory {
    /**
     * create does not look at modelClass; it returns a new DorbenorCameraViewModel cast to T,
     * which is why the unchecked-cast warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The arguments must follow the order of DorbenorCameraViewModel's constructor.
        // ViewModelProvider keeps the result for its owner and calls create again only when it has
        // none stored.
        return DorbenorCameraViewModel(
            saveCapturedDocUseCase,
            addThumbNailUseCase,
            addToDorbenorBoxUseCase,
            fetchAccountStatusUseCase,
            fetchDorbenorBoxUseCase,
            verifyQRCodeUseCase,
            compressCapturedDocUseCase,
            fetchDocByIdUseCase,
            getMaxFileSizeAllowedUseCase,
            importHelper
        ) as T
    }
}
