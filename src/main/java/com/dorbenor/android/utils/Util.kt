/*
 * A stateless singleton of general app helpers: PendingIntent flags, the web app base URL read
 * from the application configuration, device locale, external storage checks and download folders,
 * upload error messages, branding color, camera picture size choice, the top activity and finding
 * an Activity behind a Context. Download folders chain together: getDownloadDir calls
 * getSharedDownloadDir, which first calls isExternalStorageWriteable. Picture sizing also chains:
 * getLowestPossiblePictureSize filters sizes by ratio, the private chooseLowestResolution falls
 * back to the largest size of all, and the public one picks an index by quality level.
 */
package com.dorbenor.android.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Build
import android.os.Environment

import com.commonsware.cwac.cam2.ImageContext
import com.commonsware.cwac.cam2.util.Size
import com.commonsware.cwac.cam2.util.Utils as CameraUtils
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.LinkHelperOptions
import io.dorbenor.shared.logging.LogLevel

import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale

import kotlin.math.min

import utils.Utils


object Util {

    @JvmField
    val TAG: String = Util::class.java.simpleName

    /**
     * FLAG_IMMUTABLE is OR-ed onto the caller's flags only on M and later, the versions that
     * define it.
     */
    fun getPendingIntentFlags(flags: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags.or(PendingIntent.FLAG_IMMUTABLE)
        } else {
            flags
        }
    }

    /**
     * Builds the web app base url from the application configuration.
     */
    fun getWebAppBaseUrl(): String {
        // The URL is composed in steps: the base URL, then "/path" only when the base path option
        // is non-empty, then "#" when fragment navigation is enabled, e.g. base B with path app
        // and fragments on gives "B/app#".
        var baseUrl = AndroidInstanceProvider.instanceMaker.applicationConfigProvider
            .getOption(ConfigOptions.WEBAPP_BASE_URL)
        val appConfigProvider =
            AndroidInstanceProvider.instanceMaker.applicationConfigProvider
        val basePath =
            appConfigProvider.getOption(LinkHelperOptions.WEBAPP_BASE_PATH)
        if (basePath != null && basePath.isNotEmpty()) {
            baseUrl = "$baseUrl/$basePath"
        }
        if (AndroidInstanceProvider.instanceMaker.applicationConfigProvider
                .getOption(LinkHelperOptions.WEBAPP_FRAGMENT_NAVIGATION)) {
            baseUrl += "#"
        }
        return baseUrl
    }

    fun getCurrentLocale(): Locale {
        // Reads the system resources, so this is the device locale rather than any app-level
        // override; on N and later it is the first entry of the locale list.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources.getSystem().configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale
        }
        return locale
    }

    /**
     * Returns false only for removable storage that is not mounted read-write; non-removable
     * storage in any state is reported as writeable.
     */
    fun isExternalStorageWriteable(): Boolean {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) {
            return true
        } else if (Environment.isExternalStorageRemovable()) {
            if (Environment.MEDIA_MOUNTED_READ_ONLY == state) {
                log(LogLevel.WARNING,
                    TAG,
                    "Could not retrieve a media directory. It is READ ONLY.")
            } else {
                log(LogLevel.WARNING,
                    TAG,
                    "Could not retrieve a media directory. State: " + state + ", " + !Environment.isExternalStorageRemovable())
            }
            return false
        }

        return true
    }

    /**
     * The string is parsed with the default locale and re-rendered with grouping and two decimals,
     * e.g. "1234.5" in a US locale gives "1,234.50". Parsing stops at the first bad character, so
     * "12abc" gives "12.00". On any exception the original string is returned unchanged. Being a
     * member extension, it is callable only where Util's members are in scope.
     */
    fun String.formatDecimalToString(): String {

        return try {
            val formatter = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.getDefault()))
            val parsed = NumberFormat.getInstance(Locale.getDefault()).parse(this)?.toDouble()

            formatter.format(parsed)
        } catch (e: Exception) {

            e.printStackTrace()

            this
        }
    }


    /**
     * Download directory on external storage, app specific from Android Q on.
     * Created if missing; null if external storage is not writeable.
     */
    fun getSharedDownloadDir(): File? {
        if (isExternalStorageWriteable()) {
            val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DorbenorApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            } else {
                @Suppress("DEPRECATION")
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            }
            // mkdir creates only the last folder level; it returns null when storage is not
            // writeable, no directory is returned, or creation fails.
            if (dir != null && (dir.exists() || dir.mkdir())) {
                return dir
            }
        }
        return null
    }

    /**
     * Export folder inside the download directory
     */
    fun getDownloadDir(): File {
        val dir = getSharedDownloadDir()
        // The export folder path is only built here, not created.
        return File("${dir?.absolutePath}/Dorbenor-Export")
    }

    /**
     * Branches are checked in order and the first matching code wins. Several codes share one
     * message, and a null or unlisted code gives the unknown-error text. maxSize is used only for
     * the too-big message, formatted through Utils.getFormattedSize.
     */
    fun getErrorMessage(context: Context, errorCode: Int?, maxSize: Int): String {
        val msg: String = when (errorCode) {
            APIErrorCode.GeneralException.code -> {
                context.getString(R.string.upload_error_server_error)
            }
            APIErrorCode.GeneralUploadFailure.code -> {
                context.getString(R.string.upload_error_server_error)
            }
            APIErrorCode.FilesizeWasZero.code -> {
                context.getString(R.string.upload_error_file_empty)
            }
            APIErrorCode.CorruptedUpload.code -> {
                context.getString(R.string.upload_error_file_corrupted)
            }
            APIErrorCode.FiletypeWasNotRecognised.code -> {
                context.getString(R.string.upload_error_file_not_recognized)
            }
            APIErrorCode.FILE_TOO_BIG.code -> {
                context.getString(R.string.upload_error_too_big_rescan, utils.Utils.getFormattedSize(
                    maxSize))
            }
            APIErrorCode.UNSUPPORTED_FILE_TYPE.code -> {
                context.getString(R.string.upload_error_file_not_recognized)
            }
            APIErrorCode.IMAGESIZE_TOO_SMALL.code -> {
                context.getString(R.string.upload_error_image_small)
            }
            APIErrorCode.ENCRYPTED_PDF.code -> {
                context.getString(R.string.upload_error_pdf_encrypted)
            }
            APIErrorCode.TOO_MANY_DOCUMENTS.code -> {
                context.getString(R.string.upload_error_too_many_documents)
            }
            APIErrorCode.TOO_MANY_COMPANY_DOCUMENTS.code -> {
                context.getString(R.string.upload_error_too_many_company_documents)
            }
            else                                         -> {
                context.getString(R.string.upload_error_unknown)
            }
        }
        return msg
    }

    /**
     * Returns a color from the app.
     * If app is branded, returns the color of the branding
     * company.
     */
    fun getBrandingColor(context: Context): Int {
        var color = ResourceHelper.getColor(R.color.colorPrimary)
        // Only a context that is itself a BrandedActivity is checked, so a wrapper around one gets
        // the default primary color. A company without an interaction color also falls back to
        // primary.
        if (context is BrandedActivity<*, *, *>) {
            val company = context.brandingCompany
            if (company != null) {
                color = company.interactionColorCode?.let { colorCode ->
                    ColorUtil.parseColor(colorCode, false)
                } ?: ResourceHelper.getColor(R.color.colorPrimary)
            }
        }
        return color
    }

    fun getLowestPossiblePictureSize(
        pictureSizes: List<Size>,
        preferredRatioWidth: Int,
        preferredRatioHeight: Int,
    ): Size {
        // Both ratio lists are always built, each filtered by aspect ratio and then thinned of
        // similar sizes.
        val sizes3_4 = CameraUtils.filterSimilarSizes(CameraUtils.filterSizes(pictureSizes, Size(3, 4)))
        val sizes9_16 = CameraUtils.filterSimilarSizes(CameraUtils.filterSizes(pictureSizes, Size(9, 16)))

        return when {
            CameraUtils.isSameRatio(preferredRatioWidth, preferredRatioHeight, 9, 16) -> {
                // Choose lowest resolution from sizes9_16
                chooseLowestResolution(CameraUtils.filterPictureSizesAndSort(sizes9_16), pictureSizes)
            }
            CameraUtils.isSameRatio(preferredRatioWidth, preferredRatioHeight, 3, 4)  -> {
                // Choose lowest resolution from sizes3_4
                chooseLowestResolution(CameraUtils.filterPictureSizesAndSort(sizes3_4), pictureSizes)
            }
            else                                                -> {
                // Unexpected ratio, fall back to the 3:4 sizes
                log(IllegalStateException("Wrong ratio setup!"))
                // Any ratio other than 9:16 or 3:4 is logged as an error and handled as 3:4.
                chooseLowestResolution(CameraUtils.filterPictureSizesAndSort(sizes3_4), pictureSizes)
            }
        }
    }

    private fun chooseLowestResolution(sortedSizes: List<Size>, allSizes: List<Size>): Size {
        return if (sortedSizes.isNotEmpty()) {
            chooseLowestResolution(sortedSizes)
        } else {
            // When no size survives the ratio filter, the largest of all sizes by area is used;
            // Collections.max throws on an empty list.
            Collections.max(allSizes, CameraUtils.CompareSizesByArea())
        }
    }

    fun chooseLowestResolution(pictureSizes: List<Size>): Size {
        val sortedByResolution = pictureSizes

        return if (sortedByResolution.isNotEmpty()) {
            val lowestResolution = ImageContext.CameraResolutionQuality.getInteger(ImageContext.CameraResolutionQuality.LOW)
            // The index is the LOW quality integer clamped to the last index, i.e. min(n, size −
            // 1) for quality integer n, so a one-element list always yields its only size. Which
            // size that is depends on the order given by the caller.
            val chosenIndex = min(lowestResolution.toDouble(), (sortedByResolution.size - 1).toDouble())
            sortedByResolution[chosenIndex.toInt()]
        } else {
            Collections.max(pictureSizes, CameraUtils.CompareSizesByArea())
        }
    }

    /**
     * Same lookup as the top-level getTopActivityNameInStack, but on versions before M it asserts
     * that the first running task has a top activity.
     */
    fun getTopActivityNameInStack(context: Context): String? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val appTasks = activityManager.appTasks
            if (appTasks.size > 0) {
                appTasks[0].taskInfo.topActivity?.let { return it.className }
            }
        } else {
            val runningTasks = activityManager.getRunningTasks(10)
            if (runningTasks.size > 0) {
                return runningTasks[0].topActivity!!.className
            }
        }
        return null
    }

    /**
     * Unwraps baseContext recursively until an Activity is found; a null or non-wrapper context at
     * any level yields null.
     */
    fun getActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        } else if (context is ContextWrapper) {
            return if (context is Activity) {
                context
            } else {
                getActivity(context.baseContext)
            }
        }
        return null
    }

}
