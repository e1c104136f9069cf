/*
 * Holds the shared Ktor HTTP helper publicly for store-related requests.
 */
package io.dorbenor.shared.http.shop

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class StoreApi(val apiHttpHelper: BaseKtorHttpHelper) {
	companion object
}
