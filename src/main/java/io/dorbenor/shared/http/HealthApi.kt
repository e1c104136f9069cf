/*
 * Holds an HTTP helper and a path prefix defaulting to "health", with no request methods.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper

class HealthApi(private val httpHelper: BaseKtorHttpHelper, private val baseUrl: String = "health")
