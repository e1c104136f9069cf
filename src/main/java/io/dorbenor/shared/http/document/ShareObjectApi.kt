/*
 * Holds the HTTP helper for share calls and has an empty companion object.
 */
package io.dorbenor.shared.http.document

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class ShareObjectApi(val httpHelper: BaseKtorHttpHelper) {

    companion object
}
