/*
 * Counts started and resumed activities across the app to report foreground state and to send
 * app-opened and app-closed analytics events. Transitions caused by a configuration change are
 * skipped. Pause and resume are also forwarded to one optional listener. Nothing here happens
 * unless the object is registered as the application's activity lifecycle callbacks.
 */
package com.dorbenor.android.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.utils.extensions.getLocalAttributionData

import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

object AppLifecycleHandler : Application.ActivityLifecycleCallbacks {

    /**
     * Only one listener is held at a time, and setListener replaces the earlier one.
     */
    private var lifeCycleListener: LifeCycleInterface? = null

    /**
     * started counts activities between onStart and onStop, and resumed counts those between
     * onResume and onPause.
     */
    private var started = 0
    private var resumed = 0

    /**
     * Set by each stop and read at the next start. For example, on rotation activity A stops with
     * the flag true, so started drops 1→0 without APP_CLOSED; when the recreated A starts, started
     * rises 0→1, and the flag still true suppresses APP_OPENED.
     */
    private var isActivityChangingConfigurations = false

    override fun onActivityResumed(activity: Activity) {
        resumed++
        lifeCycleListener?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        resumed--
        lifeCycleListener?.onActivityPaused(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The pre-increment makes the first started activity read 1, so opening fires only on the
        // 0→1 step.
        if (++started == 1 && !isActivityChangingConfigurations) {
            val eventLogger = MixpanelEvent.builderFor(MixpanelKeys.Client.APP_OPENED)
            val localAttributionData = getLocalAttributionData()
            // Only the UTM keys present in the stored attribution are copied, each under its
            // client-side key.
            if (localAttributionData.isNotEmpty()) {
                localAttributionData[MixpanelKeys.UTMConstants.UTM_CAMPAIGN]?.run {
                    eventLogger.addProperty(MixpanelKeys.Client.UTM_CAMPAIGN, this)
                }
                localAttributionData[MixpanelKeys.UTMConstants.UTM_CONTENT]?.run {
                    eventLogger.addProperty(MixpanelKeys.Client.UTM_CONTENT, this)
                }
                localAttributionData[MixpanelKeys.UTMConstants.UTM_SOURCE]?.run {
                    eventLogger.addProperty(MixpanelKeys.Client.UTM_SOURCE, this)
                }
                localAttributionData[MixpanelKeys.UTMConstants.UTM_MEDIUM]?.run {
                    eventLogger.addProperty(MixpanelKeys.Client.UTM_MEDIUM, this)
                }
            }
            // APP_OPENED is sent even when no attribution data exists.
            MixpanelProvider.sendEvent(eventLogger)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        isActivityChangingConfigurations = activity.isChangingConfigurations
        // Closing fires only when the last started activity stops for a reason other than a
        // configuration change.
        if (--started == 0 && !isActivityChangingConfigurations) {
            MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.APP_CLOSED))
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * True while at least one activity is between onResume and onPause.
     */
    fun isApplicationInForeground(): Boolean {
        return (resumed > 0)
    }

    fun setListener(listener: LifeCycleInterface) {
        this.lifeCycleListener?.let { this.lifeCycleListener = null }
        this.lifeCycleListener = listener
    }

    fun clearListeners() {
        this.lifeCycleListener = null
    }

    /**
     * Receives the same pause and resume calls this object gets, after its resumed count is
     * updated.
     */
    interface LifeCycleInterface {
        fun onActivityPaused(activity: Activity)
        fun onActivityResumed(activity: Activity)
    }
}
