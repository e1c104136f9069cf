/*
 * An exception whose message names the url and error code; neither is kept as a property.
 */
package com.dorbenor.android.utils.exceptions

class UrlResourceLoadFailException(errorCode: Int, url: String?): Exception("WebView: Failed to load res in url $url with errorCode $errorCode") {

}
