// Stand-in for ExoPlayer's OkHttp extension (extension-okhttp is not served for ExoPlayer 2.14.2):
// HTTP loads go through the library's DefaultHttpDataSource, with the user agent and the timeouts of
// the given client.
package com.google.android.exoplayer2.ext.okhttp

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import okhttp3.OkHttpClient

class OkHttpDataSourceFactory(client: OkHttpClient, userAgent: String) :
    HttpDataSource.Factory by DefaultHttpDataSource.Factory()
        .setUserAgent(userAgent)
        .setConnectTimeoutMs(client.connectTimeoutMillis)
        .setReadTimeoutMs(client.readTimeoutMillis)
