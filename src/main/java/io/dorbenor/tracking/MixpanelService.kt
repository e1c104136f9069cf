/*
 * Sends tracking events and user property updates through a bridge on a coroutine scope. A
 * do-not-track check and the configured project token decide whether anything is sent. sendEvent
 * and set each wrap their bridge call in a MixpanelCallable and hand it to execute. execute
 * launches it and logs any exception instead of rethrowing it. Every sendEvent call that passes
 * its own check also calls set to record the last action time.
 */
package io.dorbenor.tracking

import com.soywiz.klock.DateTime

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.MixpanelOptions
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.extensions.isEmptyString

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MixpanelService(
    private val configProvider: ApplicationConfigProvider,
    private val doNotTrackHelper: MixpanelDoNotTrackHelper,
    private val bridge: MixpanelBridge,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    private val log: Logger = getLogger()
    private val scope by lazy { CoroutineScope(dispatcher) }
    private val projectToken by lazy {
        // An empty configured token becomes the sentinel that execute checks, so with no token
        // nothing is launched and every send returns null.
        configProvider.getOption(MixpanelOptions.PROJECT_TOKEN).ifEmpty { "doNotTrack" }
    }
    val distinctId: String
        get() = bridge.getDistinctId(projectToken) ?: error("MixpanelService distinctId not found")


    fun logout(identifier: String) {
        bridge.logout(projectToken, identifier)
    }

    fun login(identifier: String) {
        bridge.login(projectToken, identifier)
    }

    fun sendEvent(
        identifier: String,
        event: MixpanelEvent,
    ): Job? {
        // Enforced events skip the do-not-track check; any other event is dropped here with a null
        // result.
        if (!doNotTrackHelper.allowTrack() && !event.getTrackingEnforced()) {
            return null
        }
        val ret = execute(object : MixpanelCallable() {
            override suspend fun call(projectToken: String) {
                event.enforce()
                bridge.sendEvent(
                    projectToken = projectToken,
                    identifier = identifier,
                    eventId = event.key.key,
                    properties = propertiesToMap(event.properties.values)
                )
            }

            override fun debugPayload() = ObjectStringBuilder(this::class.simpleName!!)
                .add("action", "sendEvent")
                .add("event", event)
                .toString()
        })
        // This goes through set's own filters, so under do-not-track the LAST_ACTION update is
        // dropped even when an enforced event was sent.
        this.set(
            identifier,
            MixpanelProperty(key = MixpanelKeys.LAST_ACTION, initialValue = DateTime.now())
        )
        // Callers get the event's job, not the job of the property update.
        return ret
    }

    fun set(
        identifier: String,
        vararg properties: MixpanelProperty<*>
    ): Job? = set(identifier, properties.toList())

    fun set(
        identifier: String,
        properties: Collection<MixpanelProperty<*>>
    ): Job? {
        // Null and empty-string values are already removed here, so a call whose properties all
        // resolve to nothing returns null.
        var finalProperties: Map<String, Any> = properties.let { this.propertiesToMap(it) }
        if (finalProperties.isNullOrEmpty()) {
            return null
        }
        if (!doNotTrackHelper.allowTrack()) {
            // Under do-not-track only the DISABLE_TRACKING entry is kept: {LAST_ACTION,
            // DISABLE_TRACKING} becomes {DISABLE_TRACKING}, and a map without that key returns
            // null.
            finalProperties =
                finalProperties[MixpanelKeys.Server.DISABLE_TRACKING.key]?.let {
                    mapOf(
                        MixpanelKeys.Server.DISABLE_TRACKING.key to it
                    )
                } ?: return null
        }
        return execute(object : MixpanelCallable() {
            override suspend fun call(projectToken: String) {
                bridge.set(projectToken, identifier, finalProperties)
            }

            override fun debugPayload() = ObjectStringBuilder(this::class.simpleName!!)
                .add("action", "setProperties")
                .add("properties", properties)
                .toString()
        })
    }

    /**
     * The returned Job lets callers wait for the send, but it never fails, because exceptions are
     * caught and logged with the callable's debugPayload.
     */
    private fun execute(callable: MixpanelCallable): Job? {
        if (projectToken == "doNotTrack") {
            log.debug { "used do not track token" }
            return null
        }
        return scope.launch {
            try {
                callable.call(projectToken)
            } catch (exception: Exception) {
                log.error(exception) { "failing mixpanel payload: ${callable.debugPayload()}" }
            }
        }
    }

    /**
     * If two properties share a key, toMap keeps the later value.
     */
    private fun propertiesToMap(properties: Collection<MixpanelProperty<*>>): Map<String, Any> =
        properties.mapNotNull {
            val value = it.getTranslatedValue()
            if (value != null && !value.isEmptyString()) {
                (it.key.key) to value
            } else {
                null
            }
        }.toMap()

    abstract class MixpanelCallable {
        abstract suspend fun call(projectToken: String)
        abstract fun debugPayload(): String
    }
}
