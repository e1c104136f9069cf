/*
 * Builds a client identification string once, on first access, from the app's version name, device
 * brand and model, Android release, and the OkHttp version.
 */
package com.dorbenor.android.repository.network.services

import android.content.pm.PackageManager
import android.os.Build

import com.dorbenor.android.DorbenorApplication

import okhttp3.OkHttp

class HttpRequestHelper {
  companion object {
    val USER_AGENT: String by lazy {
      // Stays empty if the package lookup fails or gives no version name.
      var versionName = ""
      try {
        val packageInfo = DorbenorApplication.instance.packageManager.getPackageInfo(
            DorbenorApplication.instance.packageName, 0
        )
        if (packageInfo?.versionName != null) {
          versionName = packageInfo.versionName
        }
      } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
      }
      // Produces, for example, dorbenor/&lt;version&gt; (&lt;brand&gt; &lt;model&gt; Android
      // &lt;release&gt;; okhttp/&lt;version&gt;).
      val clientInfo = String.format(
          "dorbenor/%s (%s %s Android %s; %s)",
          versionName, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, "okhttp/" + OkHttp.VERSION
      )
      clientInfo
    }
  }
}
