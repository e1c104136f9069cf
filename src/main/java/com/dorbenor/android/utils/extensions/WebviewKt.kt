/*
 * Configures WebViews for signature pages and inline media, and loads videos into them.
 * loadInlineVideo uses an iframe player for YouTube and Vimeo links that carry a VIDEO_ID, an
 * HTML5 video tag for other video links, and a plain page load otherwise. It returns the source it
 * loaded. handleVideoAppUrl hands intent: and mobile YouTube links to other apps.
 */
package com.dorbenor.android.utils.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.linkpreview.LinkClassifier
import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.dorbenor.shared.clients.extensions.logToConsole

@SuppressLint("JavascriptInterface")
fun WebView.prepareForSignature() {
    // Turns on JavaScript, wide viewport and file access. Third-party cookies are accepted for
    // this view only.
    with(settings) {
        javaScriptEnabled = true
        useWideViewPort = true
        allowFileAccess = true
    }
    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
}

@SuppressLint("JavascriptInterface")
fun WebView.prepareForInlinePlayer() {
    val activity: Activity? = Util.getActivity(context)
    with(settings) {
        javaScriptEnabled = true
        isSoundEffectsEnabled = true
        // WebSettings has no chrome client, view client or sound effects member, so these
        // assignments inside with(settings) set the WebView's own properties. CustomChromeClient
        // is used only when the context leads to an Activity.
        webChromeClient = if ( activity == null) WebChromeClient() else CustomChromeClient(
            activity
        )
        webViewClient = WebViewClient()
        mediaPlaybackRequiresUserGesture = true
        domStorageEnabled = true
        // Removes the "; wv" marker from the default user agent string.
        userAgentString = WebSettings.getDefaultUserAgent(
            context.applicationContext
        ).replace("; wv)", ")")
    }
    (activity as? FragmentActivity)?.let {
        setDownloadListener(WebDownloadListener(it))
    }

    setLayerType(View.LAYER_TYPE_HARDWARE, null)
}

@SuppressLint("JavascriptInterface")
fun WebView.loadInlineVideo(
    url: String,
    linkInfo: LinkClassifier.LinkInfo?,
    withControls: Boolean = true
): String? {
    // A YouTube or Vimeo link without a VIDEO_ID falls through to the later checks. For YouTube
    // with VIDEO_ID abc, the iframe src is the embed URL plus ?autoplay=0&controls=1, but the
    // returned value is the embed URL without the query.
    if (linkInfo?.type == LinkType.YOUTUBE) {
        val videoId = linkInfo.metadata["VIDEO_ID"]
        if ( videoId != null) {
            val source = "http://www.youtube.com/embed/$videoId"
            loadData(getIFramePlayer(source, withControls), "text/html", "utf-8")
            return source
        }
    }
    if (linkInfo?.type == LinkType.VIMEO) {
        val videoId = linkInfo.metadata["VIDEO_ID"]
        if ( videoId != null) {
            val source = "https://player.vimeo.com/video/$videoId"
            loadData(getIFramePlayer(source, withControls), "text/html", "utf-8")
            return source
        }
    }
    // Other video links return null. Non-video or unclassified links load directly and return url.
    return if (linkInfo?.type?.isVideo == true) {
        loadData(getHtml5Player(url, withControls), "text/html", "utf-8")
        null
    } else {
        loadUrl(url)
        url
    }
}

fun WebView.loadInlineVideo(url: String, withControls: Boolean = true): String? {
    return loadInlineVideo(url, LinkClassifier.classify(url), withControls)
}

fun WebView.handleVideoAppUrl(uri: Uri): Boolean {
    return if ( uri.scheme?.startsWith("intent") == true) {
        var intent: Intent? = null
        // intent stays null if parseUri throws, so browser_fallback_url is only read when parsing
        // worked but starting the activity failed.
        try {
            // opens the intent: URI in an app that can handle it
            intent = Intent.parseUri(
                uri.toString(),
                Intent.URI_INTENT_SCHEME
            )
            // restrict the web-provided intent to browsable, implicit targets
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.logToConsole()
            val webUrl =
                intent?.getStringExtra("browser_fallback_url")
            if (webUrl != null) {
                loadUrl(webUrl)
                true
            } else false
        }
    } else if ( uri.host?.startsWith("m.youtube.com") == true)
        // Returns true once an app has been started for the mobile YouTube link. It returns false
        // if starting fails or if the URI matches neither case.
        try {
            // opens the mobile YouTube link in an app that can handle it
            val parsedUri =
                Uri.parse(uri.toString())
            val intent = Intent(Intent.ACTION_VIEW, parsedUri)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.logToConsole()
            false
        } else false
}

fun getIFramePlayer(url: String, withControls: Boolean): String {
    // The URL is HTML-escaped before the query is appended, and the ampersand is written as &amp;
    // because it sits inside an attribute.
    return """<body style='margin:0;padding:0;'><iframe style="width:100%; height:100%; border:0;"
                  id="videoPlayer"
                  frameBorder="0" allowFullScreen
                  src="${TextUtils.htmlEncode(url)}?autoplay=0&amp;controls=${if (withControls) 1 else 0}">
                  </iframe></body>"""
}

fun getHtml5Player(url: String, withControls: Boolean): String {
    return """<body style='margin:0;padding:0;'><video width="100%" height="100%" ${if (withControls) "controls" else ""} name="media" poster="null">
            <source src="${TextUtils.htmlEncode(url)}"/>
            Video not supported
            </video></body>"""
}
