/*
 * Contract for deep-link handlers: handle() returns a subject of LinkHandlerState events,
 * alongside validity and authentication checks.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.Subject

interface LinkHandler {
    fun worksWithoutAuthentication(): Boolean
    fun handle(deepLink: DeepLink): Subject<LinkHandlerState>
    fun isEntityValid(deepLink: DeepLink): Boolean
    val publishSubject: Subject<LinkHandlerState>
}
