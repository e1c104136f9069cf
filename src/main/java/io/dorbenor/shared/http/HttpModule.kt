/*
 * Kodein module that binds BaseKtorHttpHelper to one shared ApiHttpHelper, created on first
 * request and reused afterwards.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.http.ktor.ApiHttpHelper
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import org.kodein.di.with

val apiHttpHelperBinding = DI.Module("HttpModule") {
    bind<BaseKtorHttpHelper>() with singleton {
        // Each of the three arguments is resolved by type from the container, so those types must
        // be bound there or creation fails.
        ApiHttpHelper(
            instance(),
            instance(),
            instance()
        )
    }
}
