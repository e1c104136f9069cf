/*
 * Gives app code one place to reach the single-user Mixpanel service from the Android instance
 * maker, fetched again on each call. Events go through sendEvent, which adds the team id when a
 * team user is logged in and then builds and sends the event. User data, user change and logout
 * calls are passed on unchanged.
 */
package com.dorbenor.android.repository.local

import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.TeamInfoProvider

import io.dorbenor.tracking.MixpanelEventBuilder
import io.dorbenor.tracking.MixpanelKeys
import io.dorbenor.tracking.MixpanelProperty

object MixpanelProvider {
    fun getMixpanelService() = AndroidInstanceProvider.getInstanceMaker().singleUserMixpanelService

    /**
     * This is a getter, so each read asks the current service and no id is cached here.
     */
    val distinctId get() = getMixpanelService().distinctId

    fun sendEvent(eventBuilder: MixpanelEventBuilder) {
        val teamInfoProvider = TeamInfoProvider
        val isTeamUserLogin = teamInfoProvider.isTeamUserLogin()
        if (isTeamUserLogin) {
            // The team id is asserted non-null, so a team login with no team id throws before any
            // event is sent.
            eventBuilder.addProperty(
                MixpanelKeys.COMPANY_ID,
                teamInfoProvider.getTeamId()!!
            )
        }
        getMixpanelService().sendEvent(eventBuilder.build())
    }

    fun setUserData(vararg properties: MixpanelProperty<*>) {
        getMixpanelService().set(*properties)
    }

    fun triggerUserChange() {
        getMixpanelService().triggerUserChange()
    }

    fun triggerLogout() {
        getMixpanelService().triggerLogout()
    }
}
