package io.dorbenor.shared.utils.qr

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations

class QRContainer(private val qrUtil: QRUtil, private val data: String) {
    /**
     * Null until a load stores its result, so every call made before then fetches the image again.
     */
    private var base64Image: String? = null

    // Caches the image once it has been loaded
    fun base64QRCode(): Operation<String> =
        base64Image?.let { Operations.just(it) } ?: qrUtil.base64QRCode(data).with { base64Image = it }
}
