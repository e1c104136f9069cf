/*
 * Reports the Android API level as text, e.g. "Android 33" on API 33.
 */
package com.dorbenor.shared.clients

import android.os.Build

class Platform {
    val platform: String = "Android ${Build.VERSION.SDK_INT}"
}
