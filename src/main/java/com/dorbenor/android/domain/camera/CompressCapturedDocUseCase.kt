/*
 * Shrinks the images of a captured document off the main thread and reports whether the result
 * fits a size limit. execute posts Processing and drops any earlier run. On an io thread it then
 * resizes each ImageContextPage to lowestSize and reads documentSize. Back on the main thread it
 * posts Success or SizeExceeded, and failures post Error. cancel disposes the pending run and
 * posts Cancelled, so the disposable field is the state the two methods share.
 */
package com.dorbenor.android.domain.camera

import android.net.Uri
import android.util.Log

import com.commonsware.cwac.cam2.util.Size
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.android.utils.CompressionHandler
import com.dorbenor.shared.clients.extensions.log

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import models.CapturedDoc
import models.ImageContextPage

class CompressCapturedDocUseCase :
    BaseSaveDataUseCase<CompressCapturedDocUseCase.Params, CompressCapturedDocUseCase.Result>() {

    var disposable: Disposable? = null

    fun execute(params: Params) {
        try {
            liveData.value = Result.Processing
            Log.d("COMPRESSION", "before ${params.capturedDoc.documentSize}")
            // Disposing first means a repeated execute abandons the previous chain, so that
            // chain's result never reaches liveData.
            disposable?.dispose()
            disposable = Single.just(params.capturedDoc)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { doc ->
                    doc.pageList.filterIsInstance<ImageContextPage>()
                        .forEach { page ->
                            CompressionHandler.resizeImage(
                                Uri.parse(page.imageContext.path),
                                params.lowestSize.height.toFloat(),
                                params.lowestSize.width.toFloat()

                            )
                        }
                    // The size is read only after every page has been resized, and it is passed on
                    // to the main-thread map.
                    doc.documentSize
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    Log.d("COMPRESSION", "after  ${params.capturedDoc.documentSize}")
                    // The comparison is strict: with a limit of 1000, a size of exactly 1000 is
                    // reported as SizeExceeded.
                    if (it < params.maxSizeLimit) {
                        liveData.value = Result.Success
                    } else {
                        liveData.value = Result.SizeExceeded(it)
                    }
                }
                .subscribe({}, { e ->
                    liveData.value = Result.Error
                    Log.e("COMPRESSION", "compression failed", e)
                })
        } catch (e: Exception) {
            liveData.value = Result.Error
            e.log()
        }
    }

    /**
     * This does not wait for the chain. If the chain already finished, Cancelled replaces the
     * Success or SizeExceeded it posted.
     */
    fun cancel() {
        disposable?.dispose()
        liveData.value = Result.Cancelled
    }

    data class Params(
        val capturedDoc: CapturedDoc,
        val maxSizeLimit: Long,
        val lowestSize: Size
    )

    sealed class Result {
        object Processing : Result()
        object Cancelled : Result()
        object Success : Result()
        object Error : Result()
        data class SizeExceeded(val sizeAfterCompression: Long) : Result()
    }
}
