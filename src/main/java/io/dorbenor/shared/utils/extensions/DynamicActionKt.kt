/*
 * Builds a Mixpanel event named by the action's track event name, turning each track property key
 * and value into a Mixpanel property.
 */
package io.dorbenor.shared.utils.extensions

import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelProperty
import io.dorbenor.tracking.MixpanelPropertyKey

fun DynamicAction.buildTrackEvent() = MixpanelEvent.builderFor(this.trackEventName).addProperties(
    this.trackEventProperties.map { (key, value) ->
        MixpanelProperty(MixpanelPropertyKey(key), value)
    }
).build()
