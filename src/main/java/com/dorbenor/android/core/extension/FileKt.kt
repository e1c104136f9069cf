@file:JvmName("FileKt")

package com.dorbenor.android.core.extension

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.RequiresApi
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKeys
import com.dorbenor.shared.clients.extensions.log
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.security.GeneralSecurityException

/**
 * Asynchronously writes the contents of the given [Bitmap] to this [File].
 *
 * This function schedules the writing operation on an I/O thread using RxJava, allowing the caller to
 * subscribe and react to the result as needed.
 *
 * @param bitmap The [Bitmap] to be written to the file.
 * @return A [Single] that emits [Unit] once the write operation is complete.
 */
fun File.writeAsync(bitmap: Bitmap): Single<Unit> = Single.just(bitmap)
    .subscribeOn(Schedulers.io())
    .map { bmp -> this.write(bmp) }


/**
 * Synchronously writes the contents of the given [Bitmap] to this [File].
 *
 * This function compresses the bitmap as a PNG with maximum quality and writes it to the file's
 * [FileOutputStream].
 *
 * @param bitmap The [Bitmap] to be written to the file.
 */
fun File.write(bitmap: Bitmap) {
    // Opening the stream creates the file or truncates an existing one, so the old content is gone
    // before compress runs.
    FileOutputStream(this).use { fos ->
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
    }
}

/**
 * Copies the contents of this file to a destination file in an encrypted manner.
 *
 * This function reads the contents of the current file, encrypts it using the provided context,
 * and writes the encrypted content to the destination file. It leverages Android's EncryptedFile
 * API for secure storage, which requires API level 23 or higher.
 *
 * @param context The [Context] to access encryption keys and shared preferences.
 * @param destination The [File] where the encrypted content will be written.
 * @throws java.io.IOException if there is an error during file read/write operations.
 * @throws java.security.GeneralSecurityException if encryption fails.
 */
@RequiresApi(23)
@Throws(IOException::class, GeneralSecurityException::class)
fun File.copyEncryptedTo(context: Context, destination: File) {
    // If getEncryptedFile returns null, a GeneralSecurityException is thrown,
    // and the source stream is still closed by use.
    this.inputStream().use { input ->
        // Open the destination file for writing in encrypted mode
        (destination.getEncryptedFile(context)
            ?: throw GeneralSecurityException("Encrypted file setup failed")).openFileOutput().use { output ->
            // Copy the input stream to the output stream
            input.copyTo(output)
        }
    }
}

/**
 * Ensures that this file does not exist by generating a new file name if necessary.
 *
 * If the file already exists, this function appends an incrementing number to the file name
 * until a unique file name is found.
 *
 * @return A [File] that does not exist at the time of the call.
 */
fun File.ensureNotExists(): File {
    // A name that is free is returned as is, without a counter.
    if (!exists())
        return this
    // The counter goes before the extension, e.g. "scan.pdf" becomes "scan (1).pdf", then "scan
    // (2).pdf"; a name without an extension becomes "scan (1)".
    val path = "$nameWithoutExtension${if (extension.isEmpty()) " (%d)" else " (%d).$extension"}"
    var newFile : File? = null
    // Counting starts at 1 and stops at the first unused name. That name is only free at the
    // moment of the check.
    var number = 1
    // Loop until a non-existing file name is found
    while (newFile == null || newFile.exists()) {
        newFile = File(parent, String.format(path, number++))
    }
    return newFile
}

/**
 * Returns a FileOutputStream for writing encrypted data to this file.
 *
 * This function uses Android's EncryptedFile API to create an encrypted output stream.
 * It requires API level 23 or higher.
 *
 * @param context The [Context] to access encryption keys and shared preferences.
 * @return A [FileOutputStream] for writing encrypted data, or null if encryption fails.
 */
@RequiresApi(23)
@Throws(IOException::class)
fun File.getOutputFileStream(context: Context) = this.getEncryptedFile(context)?.openFileOutput()

/**
 * Returns a FileInputStream for reading encrypted data from the file specified by the given URI.
 *
 * This function creates an encrypted file from the URI and opens it for reading.
 * It requires API level 23 or higher.
 *
 * @param context The [Context] to access encryption keys and shared preferences.
 * @param uri The [Uri] point to the encrypted file.
 * @return A [FileInputStream] for reading encrypted data, or null if decryption fails.
 */
@RequiresApi(23)
fun getInputFileStream(context: Context, uri: Uri) = File(URI.create(uri.toString())).getEncryptedFile(context)?.openFileInput()

/**
 * Creates an [EncryptedFile] instance for this file.
 *
 * This function uses Android's EncryptedFile API to wrap the current file with encryption.
 * It requires API level 23 or higher.
 *
 * @param context The [Context] to access encryption keys and shared preferences.
 * @return An [EncryptedFile] instance for encrypting this file, or null if encryption setup fails.
 */
@RequiresApi(23)
fun File.getEncryptedFile(context: Context): EncryptedFile? {
    // Any exception, including key creation failures, is logged and turned into null, so every
    // caller must handle a null result instead of an exception.
    try {
        // Get or create a master key for encryption
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Build the EncryptedFile object with the specified encryption scheme
        return EncryptedFile.Builder(
            this,
            context,
            masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
    } catch (e: Exception) {
        e.log()
        return null
    }
}
