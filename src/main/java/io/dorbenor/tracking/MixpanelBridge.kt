/*
 * Declares the Mixpanel calls the tracking code uses, each scoped by a project token and, except
 * getDistinctId, by a user identifier.
 */
package io.dorbenor.tracking

interface MixpanelBridge {
    fun login(projectToken: String, identifier: String)
    fun logout(projectToken: String, identifier: String)
    fun sendEvent(projectToken: String, identifier: String, eventId: String, properties: Map<String, Any?>)
    fun set(projectToken: String, identifier: String, properties: Map<String, Any?>)
    fun getDistinctId(projectToken: String): String
}
