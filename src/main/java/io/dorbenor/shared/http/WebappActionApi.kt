/*
 * Subclass of ActionApi that adds no members, passing the HTTP helper straight through.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class WebappActionApi(httpHelper: BaseKtorHttpHelper) : ActionApi(httpHelper)
