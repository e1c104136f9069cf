/*
 * Keeps the shared HTTP helper for export metadata calls.
 */
package io.dorbenor.shared.http.document

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class ExportMetadataApiCalls(val httpHelper: BaseKtorHttpHelper) {

    companion object
}
