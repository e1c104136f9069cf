/*
 * Abstract source of base64 QR images; containers cache per data string.
 */
package io.dorbenor.shared.utils.qr

import io.dorbenor.shared.async.Operation

abstract class QRUtil {
    abstract fun base64QRCode(data: String): Operation<String>
    fun container(data: String) = QRContainer(this, data)
}
