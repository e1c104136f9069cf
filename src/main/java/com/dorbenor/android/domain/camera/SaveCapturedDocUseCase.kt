/*
 * Turns captured pages into a locally stored document and reports the outcome through the
 * inherited liveData. execute builds optional conversation metadata and a title, then starts a
 * Default-dispatcher coroutine. That coroutine runs prepareUploads to turn the pages into Uris and
 * passes their paths to DocumentRepository.createLocalDocument. It then posts Success with the
 * document or Error. While preparing image pages, prepareUploads also deletes the intermediate
 * image files that are not being uploaded, and results arrive after execute has returned, so
 * callers must observe liveData.
 */
package com.dorbenor.android.domain.camera

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.camera.extensions.getFileNameWithoutExtension
import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.log
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.ImageContextPage
import models.Page
import models.PdfPage

class SaveCapturedDocUseCase @Inject constructor(var documentRepository: DocumentRepository) :
    BaseSaveDataUseCase<SaveCapturedDocUseCase.Params, SaveCapturedDocUseCase.Result>() {

    fun execute(params: Params) {
        try {
            var conversationInformation: MetaConversationInformation? = null
            // Metadata is built only when a conversation id is given; otherwise null is passed,
            // and taskId, checkDocLicense and uploadAsTeam go unused.
            params.conversationId?.let { conversationId ->
                conversationInformation = MetaConversationInformation()
                conversationInformation?.conversationId = conversationId
                conversationInformation?.identifier = params.taskId
                conversationInformation?.checkDocLicense = params.checkDocLicense
                conversationInformation?.uploadAsTeam = params.uploadAsTeam
            }
            // Only the first PdfPage in the list supplies the title; it stays null when there is
            // no such page or its originalFileName is null.
            val title = params.pages.firstOrNull { it is PdfPage }
                ?.let { (it as PdfPage).originalFileName?.getFileNameWithoutExtension() }
            // A fresh scope is created on each call and is not cancelled here, so the work
            // outlives the caller.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val document =
                        documentRepository.createLocalDocument(
                            prepareUploads(params.pages).map { it.path!! },
                            conversationInformation,
                            params.uploadMetaData,
                            title
                        )
                    // postValue is used because this block runs off the main thread, where
                    // LiveData does not allow setting value directly.
                    if (document != null) {
                        (liveData as MutableLiveData<Result>).postValue(Result.Success(document))
                    } else {
                        (liveData as MutableLiveData<Result>).postValue(Result.Error)
                    }
                } catch (e: Exception) {
                    // Any exception from prepareUploads or the repository, including a null Uri
                    // path, ends here as Error.
                    e.printStackTrace()
                    (liveData as MutableLiveData<Result>).postValue(Result.Error)
                }
            }
        } catch (e: Exception) {
            // Only failures before the coroutine starts reach this catch; value is set directly,
            // so execute is expected to be called on the main thread.
            e.printStackTrace()
            (liveData as MutableLiveData<Result>).value = Result.Error
        }
    }

    /**
     * Returns one Uri per PdfPage or ImageContextPage in input order and skips other page types.
     */
    fun prepareUploads(pages: List<Page>): ArrayList<Uri> {
        val uploadFiles: ArrayList<Uri> = ArrayList()
        pages.forEach {
            when (it) {
                is PdfPage -> {
                    uploadFiles.add(Uri.parse(it.pdfFilePath))
                }

                is ImageContextPage -> {
                    val filePath = it.imageContext.path
                    try {
                        val fileUpload: Uri = Uri.parse(filePath)
                        uploadFiles.add(fileUpload)
                        // The original capture is deleted unless the uploaded path is itself the
                        // "_origin" file.
                        if (!filePath!!.contains("_origin")) {
                            val file =
                                File(Uri.parse(it.imageContext.originalPath).path).canonicalFile
                            log("Original file deleted : ${file.delete()}")
                        }
                        // With enhancement on, the cropped intermediate is deleted unless it is
                        // the file being uploaded.
                        if ((it.imageContext.enhancementStrength != ImageContext.Strength.OFF) && (!filePath.contains(
                                "_cropped"
                            ))
                        ) {
                            val file =
                                File(Uri.parse(it.imageContext.croppedPath).path).canonicalFile
                            log("Cropped file deleted : ${file.delete()}")
                        }
                        // With enhancement off, the enhanced file, named by swapping "_cropped"
                        // for "_enhanced" in croppedPath, is deleted unless it is the uploaded
                        // one.
                        if ((it.imageContext.enhancementStrength == ImageContext.Strength.OFF) && (!filePath.contains(
                                "_enhanced"
                            ))
                        ) {
                            val file =
                                File(Uri.parse(it.imageContext.croppedPath.replace("_cropped", "_enhanced")).path).canonicalFile
                            log("Enhanced file deleted : ${file.delete()}")
                        }

                    } catch (exception: IOException) {
                        // The Uri was already added, so this page is still uploaded when cleanup
                        // throws an IOException.
                        log(exception)
                    }

                }
            }
        }
        return uploadFiles
    }

    class Params(
        val uploadMetaData: HashMap<String, String>?,
        val pages: List<Page>,
        val conversationId: String?,
        val taskId: String?,
        val checkDocLicense: Boolean,
        val uploadAsTeam: Boolean
    )

    sealed class Result {
        data class Success(val document: Document) : Result()
        object Error : Result()
    }
}
