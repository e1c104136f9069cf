/*
 * Holds process-wide client settings and identity strings. The name and version are read once, on
 * first use, from the package manager through AppInitializer.appContext. Each has a fixed fallback
 * if the lookup fails.
 */
package io.dorbenor.shared.utils

import android.os.Build

import com.dorbenor.shared.lifecycle.AppInitializer

import io.dorbenor.shared.logging.LogLevel

val DORBENOR_PAY_ENABLED = true

/**
 * Computed once; falls back to "dorbenor" if the label lookup throws.
 */
val CLIENT_NAME: String by lazy {
    var appName = "dorbenor"

    try {
        val appContext = AppInitializer.appContext
        appName = appContext.packageManager.getApplicationLabel(
            appContext.packageManager.getApplicationInfo(
                appContext.packageName,
                0
            )
        ).toString()
    } catch (_: Exception) {}

    return@lazy appName
}

/**
 * Yields an empty string when the package has no version name, and "Unknown" if the lookup throws.
 */
val CLIENT_VERSION: String by lazy {
    try {
        val appContext = AppInitializer.appContext
        val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        packageInfo?.versionName ?: ""
    } catch (e: Exception) {
        "Unknown"
    }
}

val LOG_LEVEL = LogLevel.WARNING

/**
 * Evaluated once, at file initialization, from the device's SDK level.
 */
val PLATFORM = "Android ${Build.VERSION.SDK_INT}"
