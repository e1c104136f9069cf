/*
 * Declares the Adjust base URL, tracker and token as text options under the "adjust:" key prefix;
 * ApplicationConfig returns these defaults unless an override is set.
 */
package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.common.AttributeValueType

object AdjustOptions {
    val BASE_URL: ConfigOption<String> = ConfigOptions.declareWithChecks<String>("adjust:base-url", AttributeValueType.TEXT, "https://yplg.adj.st", String::class)
    val TRACKER: ConfigOption<String> = ConfigOptions.declareWithChecks<String>("adjust:tracker", AttributeValueType.TEXT, "YOUR_ADJUST_TRACKER", String::class)
    val TOKEN: ConfigOption<String> = ConfigOptions.declareWithChecks<String>("adjust:token", AttributeValueType.TEXT, "YOUR_ADJUST_APP_TOKEN", String::class)
}
