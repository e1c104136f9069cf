/*
 * Adapts the shared MixpanelBridge interface to the Mixpanel Android SDK. Each call looks up the
 * SDK instance for the given project token from the application context instead of keeping one, so
 * callers pass the token every time. Event and profile calls identify the user before acting on
 * that instance.
 */
package com.dorbenor.android.repository.local

import com.dorbenor.android.DorbenorApplication
import com.mixpanel.android.mpmetrics.MixpanelAPI

import io.dorbenor.tracking.MixpanelBridge

object MixpanelAndroidBridge: MixpanelBridge {
    override fun sendEvent(
        projectToken: String,
        identifier: String,
        eventId: String,
        properties: Map<String, Any?>
    ) {
        val instance = MixpanelAPI.getInstance(DorbenorApplication.appContext, projectToken)
        // Identifying first makes the tracked event count for this identifier instead of whatever
        // id the instance held before.
        instance.identify(identifier)
        instance.trackMap(eventId, properties)
    }

    override fun set(projectToken: String, identifier: String, properties: Map<String, Any?>) {
        val instance = MixpanelAPI.getInstance(DorbenorApplication.appContext, projectToken)
        instance.people.identify(identifier)
        // Each entry is set with its own profile call, so an empty map only identifies the
        // profile.
        properties.forEach { (key, value) ->
            instance.people.set(key, value)
        }
    }

    override fun logout(projectToken: String, identifier: String) {
        // Reset clears the identity held by this token's instance, so it does not need the
        // identifier.
        MixpanelAPI.getInstance(DorbenorApplication.appContext, projectToken).reset()
    }

    override fun login(projectToken: String, identifier: String) {
        MixpanelAPI.getInstance(DorbenorApplication.appContext, projectToken).identify(identifier)
    }

    override fun getDistinctId(projectToken: String): String {
        val instance = MixpanelAPI.getInstance(DorbenorApplication.appContext, projectToken)
        return instance.distinctId
    }
}
