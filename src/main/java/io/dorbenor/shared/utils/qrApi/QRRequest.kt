/*
 * Serializable QR request: data to encode, base64 or bytes response, size defaulting to 500.
 */
package io.dorbenor.shared.utils.qrApi

import kotlinx.serialization.Serializable

@Serializable
class QRRequest(val data: String, val responseType: QRResponseType, val size: Int = 500) {
    @Serializable
    enum class QRResponseType {
        BASE64, BYTES
    }
}
