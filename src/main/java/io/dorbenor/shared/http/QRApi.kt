package io.dorbenor.shared.http

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.utils.qrApi.QRRequest
import io.ktor.http.HttpMethod

class QRApi(
    private val httpHelper: BaseKtorHttpHelper,
    val baseUrl: String = "qr",
) {

    /**
     * Get QRCode as Base64 String
     */
    fun base64QRCode(data: String) = httpHelper.performCall<String>(
        "$baseUrl/qr-code",
        HttpMethod.Post,
        QRRequest(data = data, responseType = QRRequest.QRResponseType.BASE64),
    ).map {
        // Quotes are removed only when present at both ends, so "\"abc\"" becomes abc while
        // "\"abc" stays unchanged.
        if (it.startsWith("\"")) {
            // if string is surrounded by quotes, remove them
            it.removeSurrounding("\"")
        } else it
    }
}
