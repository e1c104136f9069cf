/*
 * Produces QR images by passing each data string to the QR API reached through the shared API call
 * helper.
 */
package io.dorbenor.shared.utils.qrApi

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.utils.qr.QRUtil

class ApiQRUtil(private val apiCallHelper: ApiCallHelper): QRUtil() {
    override fun base64QRCode(data: String): Operation<String> = apiCallHelper.qrApi.base64QRCode(data)
}
