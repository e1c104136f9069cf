/*
 * Zip sub-client for documents, holding only the shared HTTP helper.
 */
package io.dorbenor.shared.http.document

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class DocumentZipApi(val httpHelper: BaseKtorHttpHelper) {

    companion object
}
