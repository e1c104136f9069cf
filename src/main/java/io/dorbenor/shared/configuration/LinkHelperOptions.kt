package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.common.AttributeValueType

/**
 * How links into the web app are built from WEBAPP_BASE_URL: an optional path after it, and "#"
 * when the web app navigates by fragment.
 */
object LinkHelperOptions {
    val WEBAPP_BASE_PATH: ConfigOption<String> = ConfigOptions.declareWithChecks("link-helper:webapp-base-path", AttributeValueType.TEXT, "", String::class)
    val WEBAPP_FRAGMENT_NAVIGATION: ConfigOption<Boolean> = ConfigOptions.declareWithChecks("link-helper:webapp-fragment-navigation", AttributeValueType.BOOLEAN, false, Boolean::class)
}
