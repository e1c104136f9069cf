/*
 * Returns url, throwing NullPointerException when it is null.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.domain.dtos.signing.SignResponse

fun SignResponse.getSignatureUrl(): String {
    return url!!
}
