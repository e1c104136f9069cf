package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.common.AttributeValueType

/**
 * With the empty default no project token is set, and MixpanelService tracks nothing.
 */
object MixpanelOptions {
    val PROJECT_TOKEN: ConfigOption<String> = ConfigOptions.declareWithChecks("mixpanel:project-token", AttributeValueType.TEXT, "", String::class)
}
