/*
 * Turns picked content URIs into local documents. CreateLocalDocumentUseCase does the creation,
 * and getDocumentFromResult maps its result to a Document, to null, or to a thrown exception with
 * a localized message. For a successful result, a JPEG thumbnail is written to a file, and its
 * path is attached through AddThumbnailUseCase. createSingleDocument builds one document from all
 * the URIs, while createIndividualDocuments builds one document per URI, and both return document
 * ids. The companion builds an instance on RealmHelper.realm without injection.
 */
package com.dorbenor.android.presentation.document

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.extension.getOutputFileStream
import com.dorbenor.android.core.extension.isPdfOrXml
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.domain.camera.CreateLocalDocumentUseCase
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.exceptions.FileTooBigException
import com.dorbenor.android.utils.exceptions.TooManyFilesException
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.AddThumbnailUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/**
 * Silences the blocking-call warning, since the bitmap and file I/O in generateDocumentThumbnail
 * runs from within suspend functions.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class ImportHelper @Inject constructor(
    private val createLocalDocumentUseCase: CreateLocalDocumentUseCase,
    private val addThumbNailUseCase: AddThumbnailUseCase
) {

    suspend fun createDocument(
        context: Context,
        uris: List<Uri>,
        conversationId: String?,
        identifier: String?,
        uploadMetaData: HashMap<String, String>? = null,
        @DrawableRes thumbnailResId: Int,
        checkDocLicense: Boolean = true,
        uploadAsTeam: Boolean = false,
        title: String? = null
    ): Document? {
        // Params is positional, and title comes right after identifier here, unlike in this
        // method's own parameter order; reordering these arguments would silently mix up the
        // values.
        val params = CreateLocalDocumentUseCase.Params(
            context,
            uris,
            conversationId,
            identifier,
            title,
            uploadMetaData,
            checkDocLicense,
            uploadAsTeam
        )
        // The return inside also leaves createDocument with the mapped result, so exceptions from
        // getDocumentFromResult reach the caller unchanged.
        val result = createLocalDocumentUseCase.execute(params).also { result ->
            return getDocumentFromResult(context, result, thumbnailResId)
        }
    }

    suspend fun createSingleDocument(
        context: Context,
        uris: List<Uri>,
        conversationId: String?,
        identifier: String?,
        uploadMetaData: HashMap<String, String>? = null,
        @DrawableRes thumbnailResId: Int,
        checkDocLicense: Boolean = true,
        uploadAsTeam: Boolean = false,
        title: String? = null
    ): String {
        val document = createDocument(
            context,
            uris,
            conversationId,
            identifier,
            uploadMetaData,
            thumbnailResId,
            checkDocLicense,
            uploadAsTeam,
            title
        )
        // An Error result maps to a null document, which comes back here as an empty id.
        return document?.fId.orEmpty()
    }

    suspend fun createIndividualDocuments(
        context: Context,
        uris: List<Uri>,
        conversationId: String?,
        identifier: String?,
        uploadMetaData: HashMap<String, String>? = null,
        @DrawableRes thumbnailResId: Int,
        checkDocLicense: Boolean = true,
        uploadAsTeam: Boolean = false
    ): List<String> {
        val documents = mutableListOf<Document>()
        // URIs are handled one at a time, each as its own document, and title is left at its
        // default. With three URIs where the second yields Error, two ids come back. An exception
        // for any URI stops the loop and loses the ids gathered so far.
        uris?.forEach { uri ->
            val document = createDocument(
                context, listOf(uri), conversationId, identifier,
                uploadMetaData, thumbnailResId, checkDocLicense, uploadAsTeam
            )
            if (document != null) {
                documents.add(document)
            }
        }
        return if (documents.isNotEmpty()) {
            documents.map { it.fId }
        } else emptyList()
    }

    suspend fun getDocumentFromResult(
        context: Context?,
        result: CreateLocalDocumentUseCase.Result,
        @DrawableRes defaultThumbnailId: Int
    ): Document? {
        return when (result) {
            is CreateLocalDocumentUseCase.Result.Success -> {
                val thumbnailPath = generateDocumentThumbnail(
                    context, result.uri,
                    result.document.fId, defaultThumbnailId
                )
                // A null path means no thumbnail could be made, so the created document is
                // returned without one.
                if (thumbnailPath == null) {
                    result.document
                } else {
                    addThumbNailUseCase.execute(
                        AddThumbnailUseCase.Params(
                                result.document,
                                thumbnailPath)
                    )
                }
            }
            is CreateLocalDocumentUseCase.Result.FileProtected -> {
                // FileProtected and FileInvalid both throw IllegalAccessException and differ only
                // in the message resource.
                throw IllegalAccessException(ResourceHelper.get("restricted_doc_error"))
            }
            is CreateLocalDocumentUseCase.Result.FileInvalid -> {
                throw IllegalAccessException(ResourceHelper.get("corrupted_file_error"))
            }
            is CreateLocalDocumentUseCase.Result.Error -> {
                null
            }
            is CreateLocalDocumentUseCase.Result.FileTooBig -> {
                throw FileTooBigException(ResourceHelper.get("upload_intent_receiver_fileTooBig"))
            }
            is CreateLocalDocumentUseCase.Result.TooManyFiles -> {
                // The placeholders are filled from the result, so possible = 5 and selected = 8
                // put "5" and "8" into the text. The !! throws if the resource lookup returns
                // null.
                throw TooManyFilesException(
                    ResourceHelper.get("upload_intent_receiver_tooMany")!!.replace(
                        "|nopossible|", result.possible.toString()).replace(
                        "|noselected|", result.selected.toString()))
            }
            else -> null
        }
    }

    fun generateDocumentThumbnail(
        context: Context?,
        uri: Uri,
        documentId: String,
        @DrawableRes defaultThumbnailId: Int
    ): String? {
        // Without a Context there is no resolver or resources, so no thumbnail is made.
        if(context == null) return null

        // TODO: Should be moved to coroutine flow since it's a blocking function
        val resolver: ContentResolver? = context.contentResolver
        if (resolver == null) {
            log("contentResolver was null, no thumbnail was created locally")
            return null
        }
        try {
            // PDF and XML URIs are not decoded. Other URIs are decoded and sampled with 224 and
            // 300 as size arguments.
            val resizedImage: Bitmap? = if (uri.isPdfOrXml() == false)
                PictureUtils.decodeSampledBitmapFromUri(
                    resolver,
                    uri,
                    224, 300, false
                )
            else null
            // When the URI was skipped or decoding returned null, the default drawable is used as
            // the thumbnail image.
            val bitmap = if (resizedImage != null) resizedImage else
                BitmapFactory.decodeResource(context.resources, defaultThumbnailId)
            // The output file is derived from "docuListThumb" and the document id, so each
            // document id maps to its own thumbnail file.
            val pictureFile: File = PictureUtils.getOutputMediaFile(false,
                "docuListThumb", documentId, context)
            try {
                // On API 23 and up, the stream comes from the getOutputFileStream extension and
                // may be null, in which case no thumbnail path is returned.
                val fos = if (Build.VERSION.SDK_INT >= 23) {
                    pictureFile.getOutputFileStream(context)
                } else {
                    FileOutputStream(pictureFile)
                }
                if (fos != null) {
                    // use closes the stream after the JPEG write at quality 95, even when compress
                    // throws.
                    fos.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                } else {
                    return null
                }
            } catch (e: Exception) {
                // Any failure while opening or writing the stream is logged and yields no
                // thumbnail.
                e.log()
                return null
            } finally {
                // The bitmap is recycled after every write attempt, successful or not, so it must
                // not be touched after this point.
                bitmap.recycle()
            }
            return pictureFile?.path
        } catch(e: IOException){
            // IOExceptions from decoding or from creating the output file are logged and give no
            // thumbnail.
            e.log()
            return null
        }
    }

    companion object {
        /**
         * One DocumentRepository is shared by both use cases, so document creation and thumbnail
         * attachment work on the same Realm instance.
         */
        fun getDefaultInstance(licenseVerifyService: LicenseVerifyService):
                ImportHelper {
            val documentRepository = DocumentRepository(RealmHelper.realm)
            return ImportHelper(
                CreateLocalDocumentUseCase(
                    licenseVerifyService,
                    documentRepository,
                    AccountStatusRepository(RealmHelper.realm),
                    DorbenorCore.getFileInfoProvider()
                ),
                AddThumbnailUseCase(documentRepository = documentRepository)
            )
        }
    }

}
