/*
 * Copies picked files into app storage, checks their combined size against the account's upload
 * limit, then has the document repository create a local document from them. execute runs on the
 * IO dispatcher, calls prepareUploads, and then builds a title and optional conversation metadata.
 * prepareUploads signals failure by returning null and leaving the reason in the shared error
 * field. execute reads that field right away, so both calls must run in that order on the same
 * instance.
 */
package com.dorbenor.android.domain.camera

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.dorbenor.android.core.extension.isPdf
import com.dorbenor.android.core.extension.isXML
import com.dorbenor.android.core.helpers.FileInfoProvider
import com.dorbenor.android.core.util.copy
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.currentPlan
import com.dorbenor.shared.clients.extensions.getFileNameWithoutExtension
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.uploadSize
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.domain.limit.licences.DocumentUploadLicenses
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateLocalDocumentUseCase @Inject constructor(
    val licenseVerifyService: LicenseVerifyService,
    val documentRepository: DocumentRepository,
    val accountStatusRepository: AccountStatusRepository,
    val fileInfoProvider: FileInfoProvider,
) {
    /**
     * Reason for the last failed prepareUploads call. It is set before each null return, cleared
     * to null on success, and read by execute to choose its Result.
     */
    var error: Result? = null

    suspend fun execute(params: Params): Result {
        return withContext(Dispatchers.IO) {
            val preparedUris = prepareUploads(params.context, params.uris)

            // An empty list also lands here, with error null, so the caller gets Result.Error. A
            // file that fails with an IOException fails the whole batch with Result.Error.
            return@withContext if (preparedUris.isNullOrEmpty()) {
                log("Uris were null, no document is uploaded")
                error ?: Result.Error
            } else {
                var title: String? = params.title
                // Runs only when no title was given. Each PDF or XML input, judged by MIME type,
                // overwrites title with its name minus the extension, so the last one wins. For
                // example, a.pdf, b.jpg, c.xml gives title c, and a batch of only images leaves it
                // null.
                params.title ?: run {
                    params.uris.forEach { uri ->
                        val fileInfo: FileInfoProvider.FileInfo = fileInfoProvider.getFileInfo(uri)
                        if (fileInfo.mimeType.lowercase().contains("pdf") || fileInfo.mimeType.lowercase().contains("xml")) {
                            title = fileInfo.name?.getFileNameWithoutExtension()
                        }
                    }
                }

                // Conversation metadata is built only when a conversation id is present; otherwise
                // null is passed.
                val metaConversationInformation = params.conversationId?.let {
                    MetaConversationInformation().apply {
                        conversationId = params.conversationId
                        identifier = params.identifier
                        checkDocLicense = params.checkDocLicense
                        uploadAsTeam = params.uploadAsTeam
                    }
                }

                // Every prepared Uri is either an input file Uri or a temp copy, so its path is a
                // local file path.
                val document = documentRepository.createLocalDocument(
                    uris = ArrayList(preparedUris.map { it.path!! }),
                    conversationInformation = metaConversationInformation,
                    uploadMetaData = params.uploadMetaData,
                    title = title,
                )
                return@withContext if (document == null) {
                    Result.Error
                } else {
                    // The Uri returned is the first prepared one, which is the temp copy when the
                    // input was a content Uri.
                    Result.Success(document, preparedUris[0])
                }
            }
        }
    }

    /**
     * Returns upload-ready file Uris in input order, or null on the first failure after deleting
     * the copies already made. Inputs with the file scheme are kept and sized by their length,
     * while others are copied into a new temp file. IllegalStateException from getMaxUploadBytes
     * is not caught here.
     */
    suspend fun prepareUploads(context: Context, uris: List<Uri>): List<Uri>? {
        var currentUploadSize = 0

        val preparedUris = mutableListOf<Uri>()
        for (i in uris.indices) {
            try {
                // Only PDF and XML inputs get a matching suffix; all others use getUUIDFile's
                // default.
                val temp: File = when {
                    uris[i].isPdf() -> {
                        PictureUtils.getUUIDFile("", context, ".pdf")
                    }
                    uris[i].isXML() -> {
                        PictureUtils.getUUIDFile("", context, ".xml")
                    }
                    else -> {
                        PictureUtils.getUUIDFile("", context)
                    }
                }
                val fileSize = if (uris[i].scheme == ContentResolver.SCHEME_FILE) {
                    uris[i].toFile().length().toInt()
                } else {
                    copy(context, uris[i], temp)
                }

                val totalOverallUploadSize = currentUploadSize + fileSize
                // The limit applies to the running total. With a limit of 10 and sizes 4, 5, 3,
                // the third file brings the total to 12 and the batch fails as TooManyFiles(2, 3).
                if (totalOverallUploadSize <= getMaxUploadBytes()) {
                    if (uris[i].scheme == ContentResolver.SCHEME_FILE) {
                        preparedUris.add(uris[i])
                    } else {
                        preparedUris.add(temp.toUri())
                    }
                } else {
                    temp.delete()
                    deleteTempCopies(preparedUris, uris)
                    // A lone file gets FileTooBig. Otherwise, possible is the count accepted
                    // before the file that overflowed.
                    error = if (uris.size == 1) {
                        Result.FileTooBig
                    } else {
                        Result.TooManyFiles((preparedUris.size), uris.size)
                    }
                    return null // This is required to exit the loop
                }

                currentUploadSize = totalOverallUploadSize
            } catch (e: IOException) {
                e.printStackTrace()
                e.log()
                error = Result.Error
                deleteTempCopies(preparedUris, uris)
                return null
            } catch (e: SecurityException) {
                error = Result.FileProtected
                deleteTempCopies(preparedUris, uris)
                return null
            } catch (e: IllegalArgumentException) {
                error = Result.FileInvalid
                deleteTempCopies(preparedUris, uris)
                return null
            }
        }

        error = null
        return preparedUris
    }

    /**
     * Deletes only copies this class made. Prepared Uris that also appear in the input are the
     * caller's own files and are kept.
     */
    private fun deleteTempCopies(preparedUris: List<Uri>, uris: List<Uri>) {
        preparedUris.filterNot { it in uris }.forEach { it.toFile().delete() }
    }

    /**
     * A MAXIMUM_FILE_SIZE license limit takes precedence over the current plan's upload size. A
     * missing account status or plan throws. prepareUploads calls this once per file, so it
     * fetches again each time.
     */
    fun getMaxUploadBytes(): Int {
        val accountStatus = accountStatusRepository.fetch()
        val maxUploadSizeLicense = licenseVerifyService.get(DocumentUploadLicenses.MAXIMUM_FILE_SIZE)

        return if (maxUploadSizeLicense != null) {
            maxUploadSizeLicense.limitValue
        } else {
            if (accountStatus == null) {
                throw IllegalStateException("Account status is not found for the account!")
            }
            val currentPlan = accountStatus.currentPlan ?: throw IllegalStateException("Current plan is not found for account status!")

            currentPlan.uploadSize.toInt()
        }
    }

    class Params(
        val context: Context,
        val uris: List<Uri>,
        val conversationId: String?,
        val identifier: String?,
        val title: String?,
        val uploadMetaData: HashMap<String, String>?,
        val checkDocLicense: Boolean,
        val uploadAsTeam: Boolean,
    )

    sealed class Result {
        /**
         * possible is how many files fit under the limit; selected is how many were given.
         */
        data class TooManyFiles(val possible: Int, val selected: Int) : Result()
        object FileTooBig : Result()
        object FileInvalid : Result()
        object FileProtected : Result()
        data class Success(val document: Document, val uri: Uri) : Result()
        object Error : Result()
    }
}
