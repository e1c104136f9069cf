package com.dorbenor.android.domain.camera

import androidx.lifecycle.MutableLiveData
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.extensions.log
import javax.inject.Inject

/**
 * Collects the ids of the given pages and stores a manual rotation for every page that has one.
 * The image files of the pages are deleted afterwards in any case.
 */
class UpdatePagesUseCase @Inject constructor(val pageRepository: PageRepository) :
    BaseSaveDataUseCase<UpdatePagesUseCase.Params, UpdatePagesUseCase.Result>() {

    fun execute(params: Params) {
        try {
            val docPagesIds = arrayListOf<String>()

            // Ids are collected in page order for every page, whether or not it has a rotation.
            params.pages.forEach {
                val currentImageUUID = it.uuid
                docPagesIds.add(currentImageUUID)

                // A rotation of 0 means none, so nothing is stored for that page.
                if (it.manualRotation != 0) {
                    pageRepository.updateLocalRotation(currentImageUUID, it.manualRotation)
                }
            }
            (liveData as MutableLiveData<Result>).value = Result.Success(docPagesIds)
        } catch (exception: Exception) {
            exception.log()
            (liveData as MutableLiveData<Result>).value = Result.Error
        } finally {
            // Runs after Success or Error has been set, so the page image files are deleted on
            // both paths.
            params.pages.forEach {
                it.deleteAll()
            }
        }
    }

    class Params(
        val pages: List<ImageContext>
    )

    sealed class Result {
        data class Success(val docPagesIds: List<String>) : Result()
        object Error : Result()
    }
}
