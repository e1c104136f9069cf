/*
 * Holds the shared HTTP helper and the base path for multi-edit document calls.
 */
package io.dorbenor.shared.http.document

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class DocumentMultiEditApi(val httpHelper: BaseKtorHttpHelper) {

    private val baseUrl = "documents/rest/multi-edit"
}
