/*
 * Downloads the text body of a URL for callers that only need a string or null. A connection gets
 * browser-like headers plus any caller headers, and one further redirect is followed by hand when
 * the status is still 301, 302 or 303. Gzip decoding is tried first; if it fails, the same final
 * URL is opened again and read as plain text. Errors are logged, not thrown. Only a body read to
 * end-of-stream as UTF-8 is returned.
 */
package com.dorbenor.android.repository.network.services

import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.FileNotFoundException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

class ContentDownloader {

  /**
   * Defaults to no extra headers with gzip decoding tried.
   */
  fun fetch(url: String): String? = fetch(url, null, true)

  fun fetch(url: String,
            headers: HashMap<String, String?>?,
            tryGzip: Boolean
  ): String? {
    // Stays null until the first non-empty chunk is read, so a stream that ends with no data
    // returns null even when fully read.
    var body: StringBuilder? = null
    // only a body that was read up to its end is returned
    var readCompleted = false
    var inputStream: InputStream? = null
    var urlConnection: URLConnection? = null
    // Set false only for the network errors listed in the catch below, which skips the reading
    // step.
    var connectionSucceeded = true

    try {
      // Reassigned on redirect, so the gzip fallback reconnects to the redirect target, not the
      // first URL.
      var mUrl = URL(url)
      urlConnection = FirebasePerfUrlConnection.instrument(mUrl.openConnection()) as URLConnection

      urlConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:10.0) Gecko/20150101 Firefox/47.0 (Chrome)")
      if (tryGzip) {
        urlConnection.addRequestProperty("Accept-Encoding", "gzip, deflate");
      }
      urlConnection.addRequestProperty("Accept-Language", "en-us,en;q=0.5");
      urlConnection.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
      urlConnection.addRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");

      // The `!!` is needed because a var captured in a lambda cannot be smart-cast. Caller headers
      // are added after the defaults, so a same-named key adds a value instead of replacing one.
      headers?.forEach { urlConnection!!.addRequestProperty(it.key, it.value) }

      // Both limits are in milliseconds, so connecting and each read may each wait up to 5
      // seconds.
      urlConnection.connectTimeout = 5000;
      urlConnection.readTimeout = 5000;

      if (urlConnection is HttpURLConnection) {
        urlConnection.instanceFollowRedirects = true
        // Reading the status sends the request, so the check below sees the code after the
        // connection's own redirect handling.
        val status = urlConnection.responseCode
        when (status) {
          HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_SEE_OTHER -> {
            val newUrl = urlConnection.getHeaderField("Location")
            val cookies = urlConnection.getHeaderField("Set-Cookie")
            mUrl = URL(newUrl)
            urlConnection = FirebasePerfUrlConnection.instrument(mUrl.openConnection()) as URLConnection
            // The first response's Set-Cookie value goes on as the Cookie header, and the same
            // header set is then rebuilt for the new connection.
            urlConnection.setRequestProperty("Cookie", cookies);

            urlConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64; rv:10.0) Gecko/20150101 Firefox/47.0 (Chrome)")
            if (tryGzip) {
              urlConnection.addRequestProperty("Accept-Encoding", "gzip, deflate")
            }
            urlConnection.addRequestProperty("Accept-Language", "en-us,en;q=0.5")
            urlConnection.addRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            urlConnection.addRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7")

            headers?.forEach { urlConnection!!.addRequestProperty(it.key, it.value) }
          }
        }
      }

      urlConnection.connect()
      if (tryGzip) {
        var stream: InputStream? = null
        try {
          stream = urlConnection.getInputStream()
          // GZIPInputStream reads the gzip header at once, so an uncompressed or failed response
          // throws here and takes the fallback path.
          inputStream = GZIPInputStream(stream)
        } catch (e: Exception) {
          try {
            stream?.close()
          } catch (closeError: Exception) {
            log(closeError)
          }
          (urlConnection as? HttpURLConnection)?.disconnect()
          // The fallback connection gets none of the request headers, including Accept-Encoding
          // and the caller's headers.
          urlConnection = FirebasePerfUrlConnection.instrument(mUrl.openConnection()) as URLConnection
          urlConnection.connect()
          inputStream = urlConnection.getInputStream()
        }
      } else {
        inputStream = urlConnection.getInputStream()
      }
    } catch (error: Throwable) {
      // Reading is skipped after a timeout while the device is online, an unknown host, a
      // connection reset, or a missing resource. Any other error leaves this true, but then no
      // stream was assigned, so nothing is read and null is returned.
      connectionSucceeded = !(error is SocketTimeoutException && NetworkHelper.isOnline()) && error !is UnknownHostException && !(error is SocketException && error.message != null && error.message!!.contains("ECONNRESET")) && error !is FileNotFoundException
      log(error)
    }
    if (connectionSucceeded) {
      try {
        if (urlConnection is HttpURLConnection) {
          urlConnection.responseCode
        }
      } catch (e2: Exception) {
        log(e2)
      }

      if (inputStream != null) {
        try {
          val reader = InputStreamReader(inputStream, Charset.forName("UTF-8"))
          val data = CharArray(32768)
          var len = 0
          // Reads in 32768-char chunks until read returns 0 or -1.
          while ((reader.read(data).also { len = it }) > 0) {
            if (body == null) {
              body = StringBuilder()
            }
            body!!.append(data, 0, len)
          }
          // True only when the loop ended on -1. If the reader returns 0, the loop stops with len
          // 0, so a partial body is dropped.
          readCompleted = len == -1
        } catch (e: Exception) {
          log(e)
        } catch (ignored: Throwable) {
          log(ignored)
        }
      }
      // The stream is closed even when reading threw.
      if (inputStream != null) {
        try {
          inputStream.close()
        } catch (error: Throwable) {
          log(error)
        }
      }
    }
    return if (readCompleted) body?.toString() else null
  }

}
