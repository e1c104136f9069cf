/*
 * Keeps the shared BaseKtorHttpHelper it is given, alongside an empty companion object.
 */
package io.dorbenor.shared.http.fce.thinkOwl

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class MailApi(val httpHelper: BaseKtorHttpHelper) {

    companion object
}
